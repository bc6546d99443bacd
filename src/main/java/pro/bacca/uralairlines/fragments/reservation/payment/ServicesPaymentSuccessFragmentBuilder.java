/*
 * Passes a booking number and a serializable CreatePaymentResult to a
 * ServicesPaymentSuccessFragment in a Bundle. The constructor fills the Bundle, build attaches it
 * to a new fragment, and injectArguments copies both keys back into the fragment's fields.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.os.Bundle;

import pro.bacca.uralairlines.model.CreatePaymentResult;

public final class ServicesPaymentSuccessFragmentBuilder {

    private final Bundle mArguments = new Bundle();

    public ServicesPaymentSuccessFragmentBuilder(String bookingNumber, CreatePaymentResult createPaymentResult) {

        mArguments.putString("bookingNumber", bookingNumber);
        mArguments.putSerializable("createPaymentResult", createPaymentResult);

    }

    public ServicesPaymentSuccessFragment build() {
        ServicesPaymentSuccessFragment fragment = new ServicesPaymentSuccessFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Throws IllegalStateException when no Bundle is attached or when a key is absent.
     * paymentResult is assigned before bookingNumber is checked, so a missing booking number
     * throws with paymentResult already set.
     */
    public static final void injectArguments(ServicesPaymentSuccessFragment target) {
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
    }
}
