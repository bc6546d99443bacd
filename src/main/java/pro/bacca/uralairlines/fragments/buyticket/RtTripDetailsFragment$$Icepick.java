/*
 * Saves and restores RtTripDetailsFragment's fareIndex and upsalePerformed fields in a Bundle, so
 * that an accepted upsale survives recreation. save writes both fields after the superclass has
 * saved its state. restore reads them back before delegating to the superclass, and does nothing
 * at all when the Bundle is null.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RtTripDetailsFragment$$Icepick<T extends RtTripDetailsFragment>
extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper
  H = new Injector.Helper("pro.bacca.uralairlines.fragments.buyticket.RtTripDetailsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Keys must match the ones written in save; a renamed field needs both sides changed.
    target.fareIndex = H.getInt(state, "fareIndex");
    target.upsalePerformed = H.getBoolean(state, "upsalePerformed");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "fareIndex", target.fareIndex);
    H.putBoolean(state, "upsalePerformed", target.upsalePerformed);
  }
}
