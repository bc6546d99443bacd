/*
 * Packs the round-trip flag and the SearchFilter into an argument Bundle for
 * FlightFilterDialogFragment and reads them back into its fields. The constructor writes under the
 * keys "roundtrip" and "searchFilter", which injectArguments must read with the same strings.
 * build attaches the Bundle to a new fragment.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import pro.bacca.uralairlines.search.SearchFilter;

public final class FlightFilterDialogFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public FlightFilterDialogFragmentBuilder(boolean roundTrip, SearchFilter searchFilter) {
    mArguments.putBoolean("roundtrip", roundTrip);
    mArguments.putSerializable("searchFilter", searchFilter);
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or either key is absent. A key
   * that is present but holds a null SearchFilter passes the check and sets the field to null.
   */
  public static final void injectArguments(FlightFilterDialogFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("roundtrip")) {
      throw new IllegalStateException("required argument roundtrip is not set");
    }
    fragment.roundTrip = args.getBoolean("roundtrip");
    if (!args.containsKey("searchFilter")) {
      throw new IllegalStateException("required argument searchFilter is not set");
    }
    fragment.searchFilter = (SearchFilter) args.getSerializable("searchFilter");
  }

  public FlightFilterDialogFragment build() {
    FlightFilterDialogFragment fragment = new FlightFilterDialogFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
