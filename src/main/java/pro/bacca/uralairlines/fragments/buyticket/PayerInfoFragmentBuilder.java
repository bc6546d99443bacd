/*
 * Carries a fare selection and a UUID into PayerInfoFragment through its argument Bundle. It uses
 * the same "intention" and "passengersDataUuid" keys as PassengerInfoFragmentBuilder.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import java.util.UUID;

import pro.bacca.uralairlines.search.FareSelection;

public final class PayerInfoFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public PayerInfoFragmentBuilder(FareSelection tripSelection, UUID payersKey) {
    mArguments.putSerializable("intention", tripSelection);
    mArguments.putSerializable("passengersDataUuid", payersKey);
  }

  /**
   * Both keys are required, and a missing key throws IllegalStateException. The UUID goes to
   * payersKey and the selection to tripSelection.
   */
  public static final void injectArguments(PayerInfoFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("passengersDataUuid")) {
      throw new IllegalStateException("required argument passengersDataUuid is not set");
    }
    fragment.payersKey = (UUID) args.getSerializable("passengersDataUuid");
    if (!args.containsKey("intention")) {
      throw new IllegalStateException("required argument intention is not set");
    }
    fragment.tripSelection = (FareSelection) args.getSerializable("intention");
  }

  public PayerInfoFragment build() {
    PayerInfoFragment fragment = new PayerInfoFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
