/*
 * Saves and restores ChildrenDialogFragment's passengerCounts field through a Bundle under the
 * "passengerCounts" key, so the edited counts survive the fragment being recreated. Save writes
 * the parent's state first, and restore does nothing when no saved Bundle is given.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import pro.bacca.uralairlines.search.PassengerCount;

public class ChildrenDialogFragment$$Icepick<T extends ChildrenDialogFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.buyticket.ChildrenDialogFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.passengerCounts = (PassengerCount) H.getSerializable(state, "passengerCounts");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "passengerCounts", target.passengerCounts);
  }
}
