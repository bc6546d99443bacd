package pro.bacca.uralairlines.fragments.loyalty.login;

import android.os.Bundle;

/**
 * Builder for {@link pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment} instances.
 */
public final class RtLoyaltyLogonFragmentBuilder {
  /**
   * login is optional. injectArguments leaves fragment.login untouched when there are no arguments
   * or no key.
   */
  private final Bundle mArguments = new Bundle();

  /**
   * Set the value of the "login" argument.
   */
  public RtLoyaltyLogonFragmentBuilder setLogin(String login) {
    mArguments.putString("login", login);
    return this;
  }

  /**
   * Inject the supplied arguments into the specified {@link RtLoyaltyLogonFragment}.
   */
  public static final void injectArguments(RtLoyaltyLogonFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args != null) {
      if (args.containsKey("login")) {
        fragment.login = args.getString("login");
      }
    }
  }

  /**
   * Arguments are attached even when setLogin was never called, so the fragment always gets a
   * Bundle.
   */
  public RtLoyaltyLogonFragment build() {
    RtLoyaltyLogonFragment fragment = new RtLoyaltyLogonFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
