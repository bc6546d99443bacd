/*
 * Saves and restores the fragment's condition and roundtrip fields in a Bundle, so the search form
 * keeps its offer and trip mode when recreated. Keys are the field names, and the helper qualifies
 * them with this class's name. save writes the superclass state first. restore reads this class's
 * fields before handing on to the superclass.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RtBuyTicketFragment$$Icepick<T extends RtBuyTicketFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, nothing is restored and the fields keep whatever values they already
    // hold.
    if (state == null) {
      return;
    }
    target.condition = H.getSerializable(state, "condition");
    target.roundtrip = H.getBoolean(state, "roundtrip");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "condition", target.condition);
    H.putBoolean(state, "roundtrip", target.roundtrip);
  }
}
