package pro.bacca.uralairlines.fragments.buyticket.payment;

import android.os.Bundle;

import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;
import pro.bacca.uralairlines.model.PassengerGroups;

/**
 * Packs the payment-success arguments into a Bundle. The keys here must match those read back in
 * injectArguments.
 */
public final class PaymentSuccessFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public PaymentSuccessFragmentBuilder(final MakeBookingResult bookingResult,
      final CreatePaymentResult createPaymentResult, final PassengerGroups passengersData) {
    // Values go in as Serializable so they survive fragment recreation. A null argument still
    // stores its key, so injection then yields a null field rather than throwing.
    this.mArguments.putSerializable("bookingResult", bookingResult);
    this.mArguments.putSerializable("createPaymentResult", createPaymentResult);
    this.mArguments.putSerializable("passengersData", passengersData);
  }

  /**
   * Create an instance of the Fragment associated with this builder.
   *
   * @return An instance of the Fragment associated with this builder.
   */
  public PaymentSuccessFragment build() {
    final PaymentSuccessFragment mFragment = new PaymentSuccessFragment();
    mFragment.setArguments(mArguments);
    return mFragment;
  }

  /**
   * Inject the arguments that have been set in this builder into the given Fragment.
   *
   * @param mFragment The Fragment to inject arguments into.
   */
  public static final void injectArguments(PaymentSuccessFragment mFragment) {
    // Throws IllegalStateException when the fragment was not created through build(), or when any
    // of the three keys is absent.
    final Bundle mArguments = mFragment.getArguments();
    if (mArguments == null) {
        throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!mArguments.containsKey("createPaymentResult")) {
        throw new IllegalStateException("required argument createPaymentResult is not set");
    }
    mFragment.order = (CreatePaymentResult) mArguments.getSerializable("createPaymentResult");
    if (!mArguments.containsKey("bookingResult")) {
        throw new IllegalStateException("required argument bookingResult is not set");
    }
    mFragment.booking = (MakeBookingResult) mArguments.getSerializable("bookingResult");
    if (!mArguments.containsKey("passengersData")) {
        throw new IllegalStateException("required argument passengersData is not set");
    }
    mFragment.passengerList = (PassengerGroups) mArguments.getSerializable("passengersData");
  }
}
