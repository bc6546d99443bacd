/*
 * Hands a ServicesPurchaseFragment four values in a Bundle: its booking number, its booking UID, a
 * string-keyed map of service catalogs and a total price. The constructor writes four keys, build
 * attaches the Bundle to a new fragment, and injectArguments reads them back into fields whose
 * names differ from the keys.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.os.Bundle;

import java.util.HashMap;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;

public final class ServicesPurchaseFragmentBuilder {

    private final Bundle mArguments = new Bundle();

    public ServicesPurchaseFragmentBuilder(String bookingNumber, String bookingUid,
            HashMap<String, JsonServiceCatalog> services, float totalPrice) {

        mArguments.putString("bookingNumber", bookingNumber);
        mArguments.putString("bookingUid", bookingUid);
        mArguments.putSerializable("services", services);
        mArguments.putFloat("totalPrice", totalPrice);

    }

    public ServicesPurchaseFragment build() {
        ServicesPurchaseFragment fragment = new ServicesPurchaseFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    public static final void injectArguments(ServicesPurchaseFragment target) {
        Bundle args = target.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding "
                    + "FragmentArgs Builder? ");
        }
        if (!args.containsKey("totalPrice")) {
            throw new IllegalStateException("required argument totalPrice is not set");
        }
        // containsKey is checked first because getFloat would quietly return 0 for an absent key.
        target.totalPrice = args.getFloat("totalPrice");
        if (!args.containsKey("bookingUid")) {
            throw new IllegalStateException("required argument bookingUid is not set");
        }
        // The bookingUid key fills orderNumber, and bookingNumber below fills bookingId.
        target.orderNumber = args.getString("bookingUid");
        if (!args.containsKey("services")) {
            throw new IllegalStateException("required argument services is not set");
        }
        // The cast checks only the raw HashMap type at run time; key and value types are not
        // verified, so a wrongly typed entry fails with ClassCastException only when it is used.
        target.serviceCatalog = (java.util.HashMap<java.lang.String, pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog>) args
                .getSerializable("services");
        if (!args.containsKey("bookingNumber")) {
            throw new IllegalStateException("required argument bookingNumber is not set");
        }
        target.bookingId = args.getString("bookingNumber");
    }
}
