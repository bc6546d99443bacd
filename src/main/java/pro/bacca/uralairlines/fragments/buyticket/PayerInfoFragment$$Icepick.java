/*
 * Saves and restores PayerInfoFragment's payerIndex, the chosen payer's position among the adults,
 * as a boxed Integer in the Bundle so the choice survives recreation. Restore skips all work when
 * the Bundle is null, and save writes the parent's state first.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PayerInfoFragment$$Icepick<T extends PayerInfoFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.buyticket.PayerInfoFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.payerIndex = H.getBoxedInt(state, "payerIndex");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "payerIndex", target.payerIndex);
  }
}
