/*
 * Carries a PassengerCount into a ChildrenDialogFragment. The constructor stores it in a Bundle
 * under "passengerCounts", build() attaches that Bundle as the fragment's arguments, and
 * injectArguments later copies it back into the fragment's field, so build must come first.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import pro.bacca.uralairlines.search.PassengerCount;

public final class ChildrenDialogArgs {
  private final Bundle bundle = new Bundle();

  public ChildrenDialogArgs(PassengerCount passengerCounts) {
    this.bundle.putSerializable("passengerCounts", passengerCounts);
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks the key, rather than
   * leaving passengerCounts null.
   */
  public static final void injectArguments(ChildrenDialogFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("passengerCounts")) {
      throw new IllegalStateException("required argument passengerCounts is not set");
    }
    fragment.passengerCounts = (PassengerCount) args.getSerializable("passengerCounts");
  }

  public ChildrenDialogFragment build() {
    ChildrenDialogFragment fragment = new ChildrenDialogFragment();
    fragment.setArguments(bundle);
    return fragment;
  }
}
