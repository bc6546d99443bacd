/*
 * Builds a ReservationListTabFragment with its required loadPastBookings flag stored in an
 * arguments Bundle, and reads the flag back into the fragment's field. injectArguments needs
 * arguments set by build, and throws when the bundle or the key is missing.
 */
package pro.bacca.uralairlines.fragments.reservation.list;

import android.os.Bundle;

public final class ReservationListTabFragmentBuilder {
  private final Bundle args = new Bundle();

  public ReservationListTabFragmentBuilder(boolean loadPastBookings) {
    args.putBoolean("loadPastBookings", loadPastBookings);
  }

  public static final void injectArguments(ReservationListTabFragment _instance) {
    Bundle args = _instance.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // The key is required. A false value is still a valid setting, so presence is checked rather
    // than the value.
    if (args.containsKey("loadPastBookings")) {
      _instance.loadPastBookings = args.getBoolean("loadPastBookings");
    } else {
      throw new IllegalStateException("required argument loadPastBookings is not set");
    }
  }

  public ReservationListTabFragment build() {
    ReservationListTabFragment fragment = new ReservationListTabFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
