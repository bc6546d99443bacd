/*
 * Binds the progress-indicator field of an RtPaymentFragment to its view under the given root, and
 * clears it again on unbind.
 */
package pro.bacca.uralairlines.fragments.buyticket.payment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtPaymentFragment_ViewBinding implements Unbinder {
  private RtPaymentFragment target;

  public RtPaymentFragment_ViewBinding(RtPaymentFragment target, View source) {
    this.target = target;

    target.activityCircle = Utils.findRequiredViewAsType(source, R.id.activityCircle, "field 'activityCircle'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RtPaymentFragment target = this.target;
    // A cleared target marks the binding as already undone, so a second unbind throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityCircle = null;
  }
}
