/*
 * Saves and restores the fragment's passengersDataUuid in a Bundle through an Icepick helper, with
 * keys prefixed by this class's full name. restore returns early on a null Bundle and reads the
 * field before calling the superclass; save calls the superclass first and then writes the field.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PassengerInfoFragment$$Icepick<T extends PassengerInfoFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.buyticket.PassengerInfoFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.passengersDataUuid = (UUID) H.getSerializable(state, "passengersDataUuid");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "passengersDataUuid", target.passengersDataUuid);
  }
}
