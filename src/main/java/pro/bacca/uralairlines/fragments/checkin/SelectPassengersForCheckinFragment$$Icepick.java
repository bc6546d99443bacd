/*
 * Keeps the passenger selection fragment's chosen flight id and registration session across
 * recreation by writing them into a Bundle through a helper keyed with this class's name. save
 * calls the parent first and then writes the string and the session. restore does nothing for a
 * null Bundle; otherwise it reads both back before calling the parent.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SelectPassengersForCheckinFragment$$Icepick<T extends pro.bacca.uralairlines.fragments.checkin.SelectPassengersForCheckinFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H =
      new Injector.Helper("pro.bacca.uralairlines.fragments.checkin.SelectPassengersForCheckinFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.selectedFlight = H.getString(state, "selectedFlight");
    target.registrationData = H.getSerializable(state, "registrationData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "selectedFlight", target.selectedFlight);
    H.putSerializable(state, "registrationData", target.registrationData);
  }
}
