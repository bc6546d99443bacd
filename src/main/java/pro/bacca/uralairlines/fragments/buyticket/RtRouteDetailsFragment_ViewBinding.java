/*
 * Connects RtRouteDetailsFragment to its inflated layout by looking up each view by id and storing
 * it in the matching fragment field. The constructor fills all eight fields at once, and unbind
 * sets them back to null and drops the fragment reference. Calling unbind a second time throws
 * instead of running again.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtRouteDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks these bindings as already released.
   */
  private RtRouteDetailsFragment target;

  public RtRouteDetailsFragment_ViewBinding(RtRouteDetailsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is of
    // another type, so the layout must contain all eight views.
    target.directionTitleView = Utils.findRequiredViewAsType(source, R.id.directionTitleView, "field 'directionTitleView'", TextView.class);
    target.adultsCountView = Utils.findRequiredViewAsType(source, R.id.adultsCountView, "field 'adultsCountView'", TextView.class);
    target.childrenCountView = Utils.findRequiredViewAsType(source, R.id.childrenCountView, "field 'childrenCountView'", TextView.class);
    target.infantsCountView = Utils.findRequiredViewAsType(source, R.id.infantsCountView, "field 'infantsCountView'", TextView.class);
    target.serviceClassDetailsTitle = Utils.findRequiredViewAsType(source, R.id.serviceClassDetailsTitle, "field 'serviceClassDetailsTitle'", TextView.class);
    target.bonusesLabel = Utils.findRequiredViewAsType(source, R.id.bonusesLabel, "field 'bonusesLabel'", TextView.class);
    target.serviceClassFeaturesContainer = Utils.findRequiredViewAsType(source, R.id.serviceClassFeaturesContainer, "field 'serviceClassFeaturesContainer'", GridLayout.class);
    target.flightsContainer = Utils.findRequiredViewAsType(source, R.id.flightsContainer, "field 'flightsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RtRouteDetailsFragment target = this.target;
    // Guards against a double unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.directionTitleView = null;
    target.adultsCountView = null;
    target.childrenCountView = null;
    target.infantsCountView = null;
    target.serviceClassDetailsTitle = null;
    target.bonusesLabel = null;
    target.serviceClassFeaturesContainer = null;
    target.flightsContainer = null;
  }
}
