/*
 * Binds the one-way trip row's routeInfo view to the holder, on top of what the parent trip
 * binding binds, and clears it on unbind. The constructor fails if routeInfo is missing or has
 * another type. Unbind may run only once, because a second call throws.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;

import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.buyticket.view.RtRouteInfoView;

public class OnewayTripsAdapter$OnewayTripViewHolder_ViewBinding extends TripsAdapter$TripViewHolder_ViewBinding {
  private OnewayTripsAdapter.OnewayTripViewHolder target;

  public OnewayTripsAdapter$OnewayTripViewHolder_ViewBinding(OnewayTripsAdapter.OnewayTripViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.routeInfo = Utils.findRequiredViewAsType(source, R.id.routeInfo, "field 'routeInfo'", RtRouteInfoView.class);
  }

  @Override public void unbind() {
    OnewayTripsAdapter.OnewayTripViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeInfo = null;

    super.unbind();
  }
}
