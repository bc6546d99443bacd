package pro.bacca.uralairlines.fragments.buyticket.payment;

import android.os.Bundle;

/**
 * A set of adapters to help bundle and unbundle the arguments of any matching {@link RtPaymentFragment}+ classes.
 */
public final class RtPaymentFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public RtPaymentFragmentBuilder(final RtPaymentFragment.PaymentArgs args) {
    // The key "parameter" must match the one injectArguments reads. Renaming only one side makes
    // injection throw IllegalStateException.
    this.mArguments.putSerializable("parameter", args);
  }

  /**
   * Create an instance of the Fragment associated with this builder.
   *
   * @return An instance of the Fragment associated with this builder.
   */
  public RtPaymentFragment build() {
    final RtPaymentFragment mFragment = new RtPaymentFragment();
    mFragment.setArguments(mArguments);
    return mFragment;
  }

  /**
   * Inject the arguments that have been set in this builder into the given Fragment.
   *
   * @param mFragment The Fragment to inject arguments into.
   */
  public static final void injectArguments(RtPaymentFragment mFragment) {
    // Call this on a fragment made by build(). Otherwise its arguments are null and this throws.
    final Bundle mArguments = mFragment.getArguments();
    if (mArguments == null) {
        throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!mArguments.containsKey("parameter")) {
        throw new IllegalStateException("required argument parameter is not set");
    }
    mFragment.args = (RtPaymentFragment.PaymentArgs) mArguments.getSerializable("parameter");
  }
}
