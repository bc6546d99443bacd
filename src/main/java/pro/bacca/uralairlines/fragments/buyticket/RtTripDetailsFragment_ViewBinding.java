/*
 * Binds RtTripDetailsFragment's five view fields by looking up their ids in the inflated layout,
 * and sets them back to null on unbind. The findRequiredView helpers throw when a view is missing,
 * and the typed variant throws when a view has the wrong class. unbind may run only once per
 * binding, because a second call throws.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtTripDetailsFragment_ViewBinding implements Unbinder {
  private RtTripDetailsFragment target;

  public RtTripDetailsFragment_ViewBinding(RtTripDetailsFragment target, View source) {
    this.target = target;

    target.routeDetailsDivider = Utils.findRequiredView(source, R.id.routeDetailsDivider, "field 'routeDetailsDivider'");
    target.acceptTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.acceptTermsCheckbox, "field 'acceptTermsCheckbox'", CheckBox.class);
    target.upsaleDetailsContainer = Utils.findRequiredViewAsType(source, R.id.upsaleDetailsContainer, "field 'upsaleDetailsContainer'", FrameLayout.class);
    target.acceptTermsDivider = Utils.findRequiredView(source, R.id.acceptTermsDivider, "field 'acceptTermsDivider'");
    target.acceptTermsText = Utils.findRequiredViewAsType(source, R.id.acceptTermsText, "field 'acceptTermsText'", TextView.class);
  }

  @Override
  public void unbind() {
    RtTripDetailsFragment target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.routeDetailsDivider = null;
    target.acceptTermsCheckbox = null;
    target.upsaleDetailsContainer = null;
    target.acceptTermsDivider = null;
    target.acceptTermsText = null;
  }
}
