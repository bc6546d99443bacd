/*
 * Stores one loyalty history element under "element" in an argument Bundle for a new
 * LoyaltyFlightBonusFragment. injectArguments copies that value back into the fragment's
 * historyElement field. The fragment reads historyElement's routes, so the element handed to the
 * constructor should have at least one route. Injecting into a fragment that has no arguments, or
 * whose arguments lack the key, throws.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;

public final class LoyaltyFlightBonusFragmentBuilder {
  /**
   * Created by the constructor and attached unchanged by build.
   */
  private final Bundle mArguments;

  /**
   * Create the builder for {@link pro.bacca.uralairlines.fragments.loyalty.LoyaltyFlightBonusFragment}.
  */
  public LoyaltyFlightBonusFragmentBuilder(pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement element) {
    mArguments = new Bundle();

    mArguments.putSerializable("element", element);
  }

  public static final void injectArguments(pro.bacca.uralairlines.fragments.loyalty.LoyaltyFlightBonusFragment injectionTarget) {
    Bundle args = injectionTarget.getArguments();

    // Stops with an explicit message when the fragment was built without this builder, rather than
    // failing later on a null historyElement.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // A null element still sets the key, so it passes here and reaches the fragment as null.
    if (!args.containsKey("element")) {
      throw new IllegalStateException("required argument element is not set");
    }
    injectionTarget.historyElement = (pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement) args.getSerializable("element");

  }

  public pro.bacca.uralairlines.fragments.loyalty.LoyaltyFlightBonusFragment build() {
    pro.bacca.uralairlines.fragments.loyalty.LoyaltyFlightBonusFragment fragment = new pro.bacca.uralairlines.fragments.loyalty.LoyaltyFlightBonusFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
