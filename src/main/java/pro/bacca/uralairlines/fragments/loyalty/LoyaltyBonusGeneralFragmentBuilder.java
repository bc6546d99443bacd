/*
 * Packs one loyalty history element into an argument Bundle under the key "element" and gives that
 * Bundle to a new LoyaltyBonusGeneralFragment. injectArguments later reads the same key back into
 * the fragment's historyElement field. The key must match in both places. A fragment that was not
 * created through build has no such arguments, so injecting into it throws.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;

public final class LoyaltyBonusGeneralFragmentBuilder {
  /**
   * Filled once by the constructor; build attaches this same Bundle instance to the fragment it
   * creates.
   */
  private final Bundle mArguments;

  /**
   * Create the builder for {@link pro.bacca.uralairlines.fragments.loyalty.LoyaltyBonusGeneralFragment}.
  */
  public LoyaltyBonusGeneralFragmentBuilder(pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement element) {
    mArguments = new Bundle();

    mArguments.putSerializable("element", element);
  }

  public static final void injectArguments(pro.bacca.uralairlines.fragments.loyalty.LoyaltyBonusGeneralFragment injectionTarget) {
    Bundle args = injectionTarget.getArguments();

    // A fragment made with its plain constructor has no arguments, so this throws here instead of
    // leaving historyElement unset.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("element")) {
      // containsKey is also true when null was stored, so a null element given to the constructor
      // passes this check and arrives as null.
      throw new IllegalStateException("required argument element is not set");
    }
    injectionTarget.historyElement = (pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement) args.getSerializable("element");

  }

  public pro.bacca.uralairlines.fragments.loyalty.LoyaltyBonusGeneralFragment build() {
    pro.bacca.uralairlines.fragments.loyalty.LoyaltyBonusGeneralFragment fragment = new pro.bacca.uralairlines.fragments.loyalty.LoyaltyBonusGeneralFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
