/*
 * Passes an optional FareOffer to RtBuyTicketFragment through its argument Bundle, under the key
 * "condition".
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import pro.bacca.uralairlines.search.FareOffer;

public final class RtBuyTicketFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public RtBuyTicketFragmentBuilder withCondition(FareOffer condition) {
    mArguments.putSerializable("condition", condition);
    return this;
  }

  /**
   * Here a missing bundle or a missing condition key is not an error; the field is then left as it
   * was.
   */
  public static final void injectArguments(RtBuyTicketFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      return;
    }
    if (!args.containsKey("condition")) {
      return;
    }
    fragment.condition = (FareOffer) args.getSerializable("condition");
  }

  public RtBuyTicketFragment build() {
    RtBuyTicketFragment fragment = new RtBuyTicketFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
