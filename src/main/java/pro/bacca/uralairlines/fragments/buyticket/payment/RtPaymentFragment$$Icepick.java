/*
 * Saves and restores RtPaymentFragment's uiState field in a Bundle under a key the helper prefixes
 * with this class's name, so the payment screen keeps its step when the fragment is recreated.
 */
package pro.bacca.uralairlines.fragments.buyticket.payment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RtPaymentFragment$$Icepick<T extends RtPaymentFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means a fresh start, so uiState keeps its default INIT.
    if (state == null) {
      return;
    }
    target.uiState = H.getSerializable(state, "uiState");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "uiState", target.uiState);
  }
}
