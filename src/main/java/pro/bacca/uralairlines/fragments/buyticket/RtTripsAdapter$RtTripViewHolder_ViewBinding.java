/*
 * Adds the two route info views of a round-trip result row to the base trip holder binding. The
 * constructor lets the parent binding set up the inherited fields first, then fills
 * originRouteInfo and returnRouteInfo. unbind clears these two fields and then calls the parent's
 * unbind for the rest, throwing if called twice.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;

import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.buyticket.view.RtRouteInfoView;

public class RtTripsAdapter$RtTripViewHolder_ViewBinding extends TripsAdapter$TripViewHolder_ViewBinding {
  private RtTripsAdapter.RtTripViewHolder target;

  public RtTripsAdapter$RtTripViewHolder_ViewBinding(RtTripsAdapter.RtTripViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.originRouteInfo = Utils.findRequiredViewAsType(source, R.id.originRouteInfo, "field 'originRouteInfo'", RtRouteInfoView.class);
    target.returnRouteInfo = Utils.findRequiredViewAsType(source, R.id.returnRouteInfo, "field 'returnRouteInfo'", RtRouteInfoView.class);
  }

  @Override
  public void unbind() {
    RtTripsAdapter.RtTripViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.originRouteInfo = null;
    target.returnRouteInfo = null;

    // The parent is unbound last, after this class's own fields, so it clears the inherited
    // fields.
    super.unbind();
  }
}
