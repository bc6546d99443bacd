/*
 * Keeps the flight selection fragment's registration session across recreation by writing it into
 * a Bundle through a helper keyed with this class's name. save calls the parent first, then writes
 * the field. restore skips everything for a null Bundle; otherwise it reads the session back and
 * then calls the parent.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SelectFlightForCheckinFragment$$Icepick<T extends pro.bacca.uralairlines.fragments.checkin.SelectFlightForCheckinFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H =
      new Injector.Helper("pro.bacca.uralairlines.fragments.checkin.SelectFlightForCheckinFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.registrationData = H.getSerializable(state, "registrationData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "registrationData", target.registrationData);
  }
}
