/*
 * Keeps a seat selection fragment's seat map and registration session across recreation by writing
 * both into a Bundle through a helper built with this class's name as a key prefix. save calls the
 * parent first and then writes the two fields. restore does nothing for a null Bundle; otherwise
 * it reads both fields back and then calls the parent.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SeatSelectionFragment$$Icepick<T extends pro.bacca.uralairlines.fragments.checkin.SeatSelectionFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H =
      new Injector.Helper("pro.bacca.uralairlines.fragments.checkin.SeatSelectionFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.seatMap = H.getSerializable(state, "seatMap");
    target.registrationData = H.getSerializable(state, "registrationData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "seatMap", target.seatMap);
    H.putSerializable(state, "registrationData", target.registrationData);
  }
}
