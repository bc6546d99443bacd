/*
 * Binds RtUpsaleDetailsFragment's title, feature grid, button and cost views by id from the
 * inflated layout, checking each view's type, and sets them back to null on unbind. A missing view
 * or one of the wrong class makes the constructor throw. A second unbind throws
 * IllegalStateException, because the target reference is cleared on the first call.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtUpsaleDetailsFragment_ViewBinding implements Unbinder {
  private RtUpsaleDetailsFragment target;

  public RtUpsaleDetailsFragment_ViewBinding(RtUpsaleDetailsFragment target, View source) {
    this.target = target;

    target.upsaleTitle = Utils.findRequiredViewAsType(source, R.id.upsaleTitle, "field 'upsaleTitle'", TextView.class);
    target.upsaleFeaturesContainer = Utils.findRequiredViewAsType(source, R.id.upsaleFeaturesContainer, "field 'upsaleFeaturesContainer'", GridLayout.class);
    target.upsaleButton = Utils.findRequiredViewAsType(source, R.id.upsaleButton, "field 'upsaleButton'", LinearLayout.class);
    target.upsaleCostView = Utils.findRequiredViewAsType(source, R.id.upsaleCostView, "field 'upsaleCostView'", TextView.class);
  }

  @Override
  public void unbind() {
    RtUpsaleDetailsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.upsaleTitle = null;
    target.upsaleFeaturesContainer = null;
    target.upsaleButton = null;
    target.upsaleCostView = null;
  }
}
