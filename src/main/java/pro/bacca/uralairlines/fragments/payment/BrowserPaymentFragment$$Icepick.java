/*
 * Saves and restores BrowserPaymentFragment's uiState in a Bundle as a Serializable under the key
 * "uiState". restore returns early on a null bundle, sets the field and then calls super; save
 * calls super first and then writes the field.
 */
package pro.bacca.uralairlines.fragments.payment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BrowserPaymentFragment$$Icepick<T extends pro.bacca.uralairlines.fragments.payment.BrowserPaymentFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.payment.BrowserPaymentFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.uiState = (pro.bacca.uralairlines.fragments.payment.BrowserPaymentFragment.PaymentState) H.getSerializable(state, "uiState");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "uiState", target.uiState);
  }
}
