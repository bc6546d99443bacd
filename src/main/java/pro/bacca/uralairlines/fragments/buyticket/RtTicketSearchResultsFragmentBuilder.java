/*
 * Requires a FareOffer for RtTicketSearchResultsFragment and passes it through the argument Bundle
 * under "condition", the same key RtBuyTicketFragmentBuilder uses.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import pro.bacca.uralairlines.search.FareOffer;

public final class RtTicketSearchResultsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public RtTicketSearchResultsFragmentBuilder(FareOffer condition) {
    mArguments.putSerializable("condition", condition);
  }

  /**
   * Unlike RtBuyTicketFragmentBuilder, a missing bundle or a missing condition key throws
   * IllegalStateException here.
   */
  public static final void injectArguments(RtTicketSearchResultsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("condition")) {
      throw new IllegalStateException("required argument condition is not set");
    }
    fragment.condition = (FareOffer) args.getSerializable("condition");
  }

  public RtTicketSearchResultsFragment build() {
    RtTicketSearchResultsFragment fragment = new RtTicketSearchResultsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
