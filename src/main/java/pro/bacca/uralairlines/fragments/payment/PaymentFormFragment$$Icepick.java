/*
 * Saves and restores PaymentFormFragment's state and webViewSavedState fields through a Bundle,
 * under keys built by the helper H, with save and restore each also calling the superclass
 * injector.
 */
package pro.bacca.uralairlines.fragments.payment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PaymentFormFragment$$Icepick<T extends PaymentFormFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.payment.PaymentFormFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so the fields keep their defaults, such as
    // state staying INIT.
    if (state == null) return;
    target.state = (PaymentFormFragment.PaymentFormState) H.getSerializable(state, "state");
    target.webViewSavedState = H.getBundle(state, "webViewSavedState");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "state", target.state);
    H.putBundle(state, "webViewSavedState", target.webViewSavedState);
  }
}
