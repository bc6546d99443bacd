/*
 * Carries the inputs of a ServicePaymentFailFragment in an Android Bundle. The constructor stores
 * a booking number, a serializable CreatePaymentResult and an error message under fixed keys, and
 * build attaches that Bundle to a new fragment. injectArguments later copies the same keys back
 * into the fragment's fields, so the key strings in both places must stay identical.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.os.Bundle;

import pro.bacca.uralairlines.model.CreatePaymentResult;

public final class ServicePaymentFailFragmentBuilder {

    private final Bundle mArguments = new Bundle();

    public ServicePaymentFailFragmentBuilder(String bookingNumber, CreatePaymentResult createPaymentResult,
            String errorMsg) {

        mArguments.putString("bookingNumber", bookingNumber);
        mArguments.putSerializable("createPaymentResult", createPaymentResult);
        mArguments.putString("errorMsg", errorMsg);

    }

    public ServicePaymentFailFragment build() {
        ServicePaymentFailFragment fragment = new ServicePaymentFailFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Call only after the Bundle is attached. Keys are checked one at a time in the order
     * createPaymentResult, bookingNumber, errorMsg, so when a later key is missing the exception
     * comes after earlier fields were already assigned. A null value put by the constructor still
     * counts as present.
     */
    public static final void injectArguments(ServicePaymentFailFragment target) {
        Bundle args = target.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding "
                    + "FragmentArgs Builder? ");
        }
        if (!args.containsKey("createPaymentResult")) {
            throw new IllegalStateException("required argument createPaymentResult is not set");
        }
        target.paymentResult = (pro.bacca.uralairlines.model.CreatePaymentResult) args
                .getSerializable("createPaymentResult");
        if (!args.containsKey("bookingNumber")) {
            throw new IllegalStateException("required argument bookingNumber is not set");
        }
        target.bookingNumber = args.getString("bookingNumber");
        if (!args.containsKey("errorMsg")) {
            throw new IllegalStateException("required argument errorMsg is not set");
        }
        target.errorMessage = args.getString("errorMsg");
    }
}
