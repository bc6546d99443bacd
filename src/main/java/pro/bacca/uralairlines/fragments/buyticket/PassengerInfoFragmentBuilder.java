/*
 * Creates PassengerInfoFragment instances with their arguments in a Bundle and copies those
 * arguments back into the fragment's fields. The fare selection, passenger index and passenger
 * type are required constructor arguments. The passengers-data UUID is optional and is added by
 * withPassengersDataUuid. injectArguments maps the "intention" key to the field named search.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import java.util.UUID;

import pro.bacca.uralairlines.model.Passenger.PassengerType;
import pro.bacca.uralairlines.search.FareSelection;

public final class PassengerInfoFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public PassengerInfoFragmentBuilder(FareSelection intention, int passengerIndex, PassengerType passengerType) {
    mArguments.putSerializable("intention", intention);
    mArguments.putInt("passengerIndex", passengerIndex);
    mArguments.putSerializable("passengerType", passengerType);
  }

  /**
   * Optional; it returns this, so it can be chained before build().
   */
  public PassengerInfoFragmentBuilder withPassengersDataUuid(UUID passengersDataUuid) {
    mArguments.putSerializable("passengersDataUuid", passengersDataUuid);
    return this;
  }

  /**
   * Checks passengerType, intention and passengerIndex in that order and throws
   * IllegalStateException at the first one missing, after the fields read before it have already
   * been set. A missing passengersDataUuid leaves that field unchanged.
   */
  public static final void injectArguments(PassengerInfoFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("passengerType")) {
      throw new IllegalStateException("required argument passengerType is not set");
    }
    fragment.passengerType = (PassengerType) args.getSerializable("passengerType");
    if (args != null && args.containsKey("passengersDataUuid")) {
      fragment.passengersDataUuid = (UUID) args.getSerializable("passengersDataUuid");
    }
    if (!args.containsKey("intention")) {
      throw new IllegalStateException("required argument intention is not set");
    }
    fragment.search = (FareSelection) args.getSerializable("intention");
    if (!args.containsKey("passengerIndex")) {
      throw new IllegalStateException("required argument passengerIndex is not set");
    }
    fragment.passengerIndex = args.getInt("passengerIndex");
  }

  public PassengerInfoFragment build() {
    PassengerInfoFragment fragment = new PassengerInfoFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
