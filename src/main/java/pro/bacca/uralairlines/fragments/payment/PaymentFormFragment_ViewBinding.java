package pro.bacca.uralairlines.fragments.payment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

/**
 * Finds the web view and the loading view in the inflated layout and assigns them to the
 * fragment's fields; the lookups fail if either id is missing. unbind clears both fields.
 */
public class PaymentFormFragment_ViewBinding implements Unbinder {
  private PaymentFormFragment target;

  public PaymentFormFragment_ViewBinding(PaymentFormFragment target, View source) {
    this.target = target;

    target.paymentFormWebView = Utils.findRequiredViewAsType(source, R.id.paymentFormWebView, "field 'paymentFormWebView'", WebView.class);
    target.paymentFormWebViewLoading = Utils.findRequiredView(source, R.id.paymentFormWebViewLoading, "field 'paymentFormWebViewLoading'");
  }

  @Override
  public void unbind() {
    PaymentFormFragment target = this.target;
    // Clearing target makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentFormWebView = null;
    target.paymentFormWebViewLoading = null;
  }
}
