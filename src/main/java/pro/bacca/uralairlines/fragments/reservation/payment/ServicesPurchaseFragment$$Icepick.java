/*
 * Saves and restores ServicesPurchaseFragment's createPaymentResult and uiState as Serializable
 * bundle entries keyed by their field names, so the purchase flow resumes at the same step after
 * the fragment is recreated.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import pro.bacca.uralairlines.model.CreatePaymentResult;

public class ServicesPurchaseFragment$$Icepick<T extends ServicesPurchaseFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("pro.bacca.uralairlines.fragments.reservation.payment.ServicesPurchaseFragment$$Icepick.", ServicesPurchaseFragment$$Icepick.BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, the fields keep their initial values, so uiState stays INIT and
    // onViewCreated starts the purchase.
    if (state == null) {
      return;
    }
    target.createPaymentResult = (CreatePaymentResult) H.getSerializable(state, "createPaymentResult");
    target.uiState = (ServicesPurchaseFragment.PurchaseState) H.getSerializable(state, "uiState");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "createPaymentResult", target.createPaymentResult);
    H.putSerializable(state, "uiState", target.uiState);
  }
}
