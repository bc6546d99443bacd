/*
 * Saves and restores SOSliderFragment's reverse flag in a Bundle, under a key namespaced by this
 * class name. It chains to the superclass injector on both save and restore.
 */
package pro.bacca.uralairlines.fragments.banners;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SOSliderFragment$$Icepick<T extends SOSliderFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.banners.SOSliderFragment$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // On a fresh start there is no state, so reverse keeps its field default of false.
        if (state == null) {
            return;
        }
        target.reverse = H.getBoolean(state, "reverse");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "reverse", target.reverse);
    }
}
