/*
 * Saves the fragment's condition field into a Bundle under the key "condition" and reads it back,
 * using a helper that stores it as a Serializable. A null bundle on restore is skipped. Otherwise
 * condition is read before the parent injector restores its own fields, while on save the parent
 * writes first.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import pro.bacca.uralairlines.search.FareOffer;

public class RtTicketSearchResultsFragment$$Icepick<T extends RtTicketSearchResultsFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.buyticket.RtTicketSearchResultsFragment$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.condition = (FareOffer) H.getSerializable(state, "condition");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putSerializable(state, "condition", target.condition);
    }
}
