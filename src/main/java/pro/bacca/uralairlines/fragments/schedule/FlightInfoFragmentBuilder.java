package pro.bacca.uralairlines.fragments.schedule;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlight;

/**
 * Builder that creates a FlightInfoFragment with its arguments.
 */
public final class FlightInfoFragmentBuilder {
  private final Bundle args;

  /**
   * Creates the builder for FlightInfoFragment
   * @param flight  Value for the flight argument field
   */
  public FlightInfoFragmentBuilder(JsonScheduledFlight flight) {
    args = new Bundle();
    args.putSerializable("flight", flight);
  }

  /**
   * Injects the arguments of this builder into the fragment
   * @param fragment  The fragment to inject the data to.
   */
  public static final void injectArguments(FlightInfoFragment fragment) {
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (arguments.containsKey("flight")) {
      fragment.flight = (JsonScheduledFlight) arguments.getSerializable("flight");
    }
    else {
      throw new IllegalStateException("required argument flight is not set");
    }
  }

  /**
   * @return The newly created FlightInfoFragment
   */
  public FlightInfoFragment build() {
    FlightInfoFragment fragment = new FlightInfoFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
