/*
 * Creates the change-password fragment with a required card number stored in its argument Bundle,
 * and later copies that value back into the fragment's field. The fragment must be made with
 * build() so that injectArguments, called on the fragment, finds the key.
 */
package pro.bacca.uralairlines.fragments.loyalty.login;

import android.os.Bundle;

/**
 * Builder for {@link pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyChangePasswordFragment} instances.
 */
public final class RtLoyaltyChangePasswordFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public RtLoyaltyChangePasswordFragmentBuilder(String cardNumber) {
    mArguments.putString("cardNumber", cardNumber);
  }

  /**
   * Inject the supplied arguments into the specified {@link RtLoyaltyChangePasswordFragment}.
   */
  public static final void injectArguments(RtLoyaltyChangePasswordFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // The key check passes even when the stored value is null; only a missing key fails.
    if (!args.containsKey("cardNumber")) {
      throw new IllegalStateException("required argument cardNumber is not set");
    }
    fragment.cardNumber = args.getString("cardNumber");
  }

  public RtLoyaltyChangePasswordFragment build() {
    RtLoyaltyChangePasswordFragment fragment = new RtLoyaltyChangePasswordFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
