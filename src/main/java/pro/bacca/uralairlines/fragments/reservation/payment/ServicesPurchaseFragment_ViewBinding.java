/*
 * Binds the progress spinner of the purchase layout into ServicesPurchaseFragment.activityCircle
 * and clears it on unbind. The lookup is required, so a missing or differently typed view throws,
 * and a second unbind call throws IllegalStateException.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ServicesPurchaseFragment_ViewBinding implements Unbinder {
  private ServicesPurchaseFragment target;

  public ServicesPurchaseFragment_ViewBinding(ServicesPurchaseFragment target, View source) {
    this.target = target;

    target.activityCircle = Utils.findRequiredViewAsType(source, R.id.activityCircle, "field 'activityCircle'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ServicesPurchaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityCircle = null;
  }
}
