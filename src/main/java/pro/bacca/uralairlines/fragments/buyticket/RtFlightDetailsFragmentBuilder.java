/*
 * Stores one Flight under the key "flight" in the argument Bundle of a new
 * RtFlightDetailsFragment, and reads it back into the fragment's flight field.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import pro.bacca.uralairlines.search.Flight;

public final class RtFlightDetailsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public RtFlightDetailsFragmentBuilder(Flight flight) {
    mArguments.putSerializable("flight", flight);
  }

  /**
   * Throws IllegalStateException when there are no arguments or the flight key is absent.
   */
  public static final void injectArguments(RtFlightDetailsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("flight")) {
      throw new IllegalStateException("required argument flight is not set");
    }
    fragment.flight = (Flight) args.getSerializable("flight");
  }

  public RtFlightDetailsFragment build() {
    RtFlightDetailsFragment fragment = new RtFlightDetailsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
