/*
 * Packs a trip, passenger counts, a fare index and an optional discount id into a Bundle for a new
 * RtTripDetailsFragment, and injectArguments copies them back into that fragment's fields. The
 * string keys written here must match the ones injectArguments checks, so a renamed key fails at
 * runtime, not at compile time.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.search.Trip;

public final class TripDetailsFragmentBuilder  {
  private final Bundle mArguments = new Bundle();

  /**
   * All three values count as required; passing null still stores the key, so the later
   * containsKey check passes and the field is set to null.
   */
  public TripDetailsFragmentBuilder(int fareIndex, PassengerCount passengerCounts, Trip trip) {
    mArguments.putInt("fareIndex", fareIndex);
    mArguments.putSerializable("passengerCounts", passengerCounts);
    mArguments.putSerializable("trip", trip);
  }

  public TripDetailsFragmentBuilder withDiscountId(String discountId) {
    mArguments.putString("discountId", discountId);
    return this;
  }

  public RtTripDetailsFragment build() {
    RtTripDetailsFragment fragment = new RtTripDetailsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public static final void injectArguments(RtTripDetailsFragment f) {
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    } else {
      // Keys are checked in the order trip, passengerCounts, fareIndex, and fields are assigned as
      // each check passes, so only the first missing key is reported.
      if (!args.containsKey("trip")) {
        throw new IllegalStateException("required argument trip is not set");
      } else {
        f.trip = ((Trip) args.getSerializable("trip"));
        if (!args.containsKey("passengerCounts")) {
          throw new IllegalStateException("required argument passengerCounts is not set");
        } else {
          f.searchParams = ((PassengerCount) args.getSerializable("passengerCounts"));
          if (!args.containsKey("fareIndex")) {
            throw new IllegalStateException("required argument fareIndex is not set");
          } else {
            f.fareIndex = args.getInt("fareIndex");

            // The discount id is optional: without that key promoCode keeps whatever value the
            // fragment already had.
            if (args != null && args.containsKey("discountId")) {
              f.promoCode = args.getString("discountId");
            }

          }
        }
      }
    }
  }
}
