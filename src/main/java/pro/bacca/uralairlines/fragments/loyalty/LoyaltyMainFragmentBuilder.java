/*
 * Builds a LoyaltyMainFragment with an optional "firstTimeAfterLogin" flag and copies that flag
 * into the fragment's openCardsOnStart field during injection. Missing arguments or a missing key
 * are not errors. In that case the field keeps its own initial value.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;

public final class LoyaltyMainFragmentBuilder {
  private final Bundle mArguments;

  public LoyaltyMainFragmentBuilder() {
    mArguments = new Bundle();
  }

  public LoyaltyMainFragmentBuilder withFirstTimeAfterLogin(boolean firstTimeAfterLogin) {
    mArguments.putBoolean("firstTimeAfterLogin", firstTimeAfterLogin);
    return this;
  }

  public static final void injectArguments(LoyaltyMainFragment injectionTarget) {
    Bundle args = injectionTarget.getArguments();

    // Absent arguments or no stored flag leave openCardsOnStart unchanged.
    if (args != null && args.containsKey("firstTimeAfterLogin")) {
      injectionTarget.openCardsOnStart = (boolean) args.getBoolean("firstTimeAfterLogin");
    }

  }

  public LoyaltyMainFragment build() {
    LoyaltyMainFragment fragment = new LoyaltyMainFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
