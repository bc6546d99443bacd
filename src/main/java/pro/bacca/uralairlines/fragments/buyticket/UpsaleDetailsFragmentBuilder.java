/*
 * Carries an original fare and an upsale fare to a new RtUpsaleDetailsFragment in its argument
 * Bundle. injectArguments copies them back into the fragment's upsaleFare and currentFare fields,
 * and throws IllegalStateException when the Bundle or either key is absent.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;

public final class UpsaleDetailsFragmentBuilder  {
  private final Bundle mArguments = new Bundle();

  public UpsaleDetailsFragmentBuilder(JsonTripFare originalFare, JsonTripFare upsaleFare) {
    mArguments.putSerializable("originalFare", originalFare);
    mArguments.putSerializable("upsaleFare", upsaleFare);
  }

  public RtUpsaleDetailsFragment build() {
    RtUpsaleDetailsFragment fragment = new RtUpsaleDetailsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public static final void injectArguments(RtUpsaleDetailsFragment f) {
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    } else {
      // upsaleFare is checked and assigned first, so with both keys missing the error names
      // upsaleFare; the key originalFare lands in the field currentFare.
      if (!args.containsKey("upsaleFare")) {
        throw new IllegalStateException("required argument upsaleFare is not set");
      } else {
        f.upsaleFare = ((JsonTripFare) args.getSerializable("upsaleFare"));
        if (!args.containsKey("originalFare")) {
          throw new IllegalStateException("required argument originalFare is not set");
        } else {
          f.currentFare = ((JsonTripFare) args.getSerializable("originalFare"));

        }
      }
    }
  }
}
