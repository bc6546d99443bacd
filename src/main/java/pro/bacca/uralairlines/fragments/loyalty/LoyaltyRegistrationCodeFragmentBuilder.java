/*
 * Bundles a password string and a loyalty user info object for a new
 * LoyaltyRegistrationCodeFragment and reads both back during injection. Both arguments are
 * required. Injection throws if the Bundle is absent or if either key is missing, and it checks
 * userInfo before password.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;

public final class LoyaltyRegistrationCodeFragmentBuilder {
  private final Bundle mArguments;

  /**
   * Create the builder for {@link pro.bacca.uralairlines.fragments.loyalty.LoyaltyRegistrationCodeFragment}.
  */
  public LoyaltyRegistrationCodeFragmentBuilder(java.lang.String password, pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo userInfo) {
    mArguments = new Bundle();

    // This key is the one injectArguments reads into the fragment's loyaltyNumber field.
    mArguments.putString("password", password);
    mArguments.putSerializable("userInfo", userInfo);
  }

  public static final void injectArguments(pro.bacca.uralairlines.fragments.loyalty.LoyaltyRegistrationCodeFragment injectionTarget) {
    Bundle args = injectionTarget.getArguments();

    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // containsKey is true even for a stored null, so a null userInfo passes this check and arrives
    // as null.
    if (!args.containsKey("userInfo")) {
      throw new IllegalStateException("required argument userInfo is not set");
    }
    injectionTarget.userInfo = (pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo) args.getSerializable("userInfo");

    if (!args.containsKey("password")) {
      throw new IllegalStateException("required argument password is not set");
    }
    // The string given to the constructor as password is what the fragment holds as loyaltyNumber.
    injectionTarget.loyaltyNumber = (java.lang.String) args.getString("password");

  }

  public pro.bacca.uralairlines.fragments.loyalty.LoyaltyRegistrationCodeFragment build() {
    pro.bacca.uralairlines.fragments.loyalty.LoyaltyRegistrationCodeFragment fragment = new pro.bacca.uralairlines.fragments.loyalty.LoyaltyRegistrationCodeFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
