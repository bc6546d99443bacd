/*
 * Connects BrowserPaymentFragment's five view fields to views found by id in the inflated layout,
 * and nulls them on unbind. findRequiredViewAsType fails when a view is missing or has the wrong
 * type, naming the field in its message. unbind works only once, because it clears target before
 * clearing the fields.
 */
package pro.bacca.uralairlines.fragments.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class BrowserPaymentFragment_ViewBinding implements Unbinder {
  private BrowserPaymentFragment target;

  @UiThread
  public BrowserPaymentFragment_ViewBinding(BrowserPaymentFragment target, View source) {
    this.target = target;

    // Each lookup is by id within source, and the quoted field name appears in the failure
    // message.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", TextView.class);
    target.checkPaymentActivityCircle = Utils.findRequiredViewAsType(source, R.id.checkPaymentActivityCircle, "field 'checkPaymentActivityCircle'", ProgressBar.class);
    target.retryPollingButton = Utils.findRequiredViewAsType(source, R.id.retryPollingButton, "field 'retryPollingButton'", Button.class);
    target.openAgainMessageView = Utils.findRequiredViewAsType(source, R.id.openAgainMessageView, "field 'openAgainMessageView'", TextView.class);
    target.openBrowserButton = Utils.findRequiredViewAsType(source, R.id.openBrowserButton, "field 'openBrowserButton'", Button.class);
  }

  @Override
	@CallSuper
  public void unbind() {
    BrowserPaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, a second unbind call throws IllegalStateException instead of
    // clearing fields again.
    this.target = null;

    target.messageView = null;
    target.checkPaymentActivityCircle = null;
    target.retryPollingButton = null;
    target.openAgainMessageView = null;
    target.openBrowserButton = null;
  }
}
