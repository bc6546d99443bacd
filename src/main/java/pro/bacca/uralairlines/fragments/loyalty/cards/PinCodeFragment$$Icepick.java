/*
 * Icepick state helper for PinCodeFragment: save writes the pinSet flag and nextScreenType into
 * the Bundle after the superclass's entries, and restore reads them back before letting the
 * superclass restore its own.
 */
package pro.bacca.uralairlines.fragments.loyalty.cards;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores the {@link icepick.State} fields of {@link PinCodeFragment}.
 */
public class PinCodeFragment$$Icepick<T extends pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle leaves both fields untouched and skips the superclass restore.
    if(state == null) return;
    target.pinSet = H.getBoolean(state, "pinSet");
    target.nextScreenType = H.getInt(state, "nextScreenType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "pinSet", target.pinSet);
    H.putInt(state, "nextScreenType", target.nextScreenType);
  }
}
