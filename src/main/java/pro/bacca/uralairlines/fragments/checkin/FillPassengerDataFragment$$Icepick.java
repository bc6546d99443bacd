/*
 * Saves and restores the fragment's seatMap and registrationData fields as Serializable Bundle
 * entries, each keyed by the field name through a helper that shares one prefix and one bundler
 * map across the class.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapResponse;
import pro.bacca.uralairlines.model.RegistrationSession;

public class FillPassengerDataFragment$$Icepick<T extends FillPassengerDataFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H =
      new Injector.Helper("pro.bacca.uralairlines.fragments.checkin.FillPassengerDataFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so both fields keep their current values
    // and the superclass restore is skipped as well.
    if (state == null) return;
    target.seatMap = (JsonRegistrationSeatMapResponse) H.getSerializable(state, "seatMap");
    target.registrationData = (RegistrationSession) H.getSerializable(state, "registrationData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass state is written first, then the two fields under the same keys that restore
    // reads back.
    super.save(target, state);
    H.putSerializable(state, "seatMap", target.seatMap);
    H.putSerializable(state, "registrationData", target.registrationData);
  }
}
