/*
 * Binds the eight views of RtRouteInfoView's content to its fields by id and type, including the
 * FlightSchemeView, and nulls them on unbind. Every lookup is required, so replacement content
 * must keep all eight ids with matching view types or binding fails. The assignments follow a
 * different order from the field declarations, which has no effect because each field is set on
 * its own.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtRouteInfoView_ViewBinding implements Unbinder {
  private RtRouteInfoView target;

  public RtRouteInfoView_ViewBinding(RtRouteInfoView target, View source) {
    this.target = target;

    target.fromCityView = Utils.findRequiredViewAsType(source, R.id.rt_route_info_view_from_city, "field 'fromCityView'", TextView.class);
    target.fromTimeView = Utils.findRequiredViewAsType(source, R.id.rt_route_info_view_from_time, "field 'fromTimeView'", TextView.class);
    target.flightNumberView = Utils.findRequiredViewAsType(source, R.id.rt_route_info_view_flight_number, "field 'flightNumberView'", TextView.class);
    target.numberOfTransfersView = Utils.findRequiredViewAsType(source, R.id.rt_route_info_view_number_of_transfers, "field 'numberOfTransfersView'", TextView.class);
    // The scheme view is checked against FlightSchemeView, so updateViews can call
    // setNumberOfPoints on it directly.
    target.flightSchemeView = Utils.findRequiredViewAsType(source, R.id.rt_route_info_view_flight_scheme, "field 'flightSchemeView'", FlightSchemeView.class);
    target.flightTimeView = Utils.findRequiredViewAsType(source, R.id.rt_route_info_view_flight_time, "field 'flightTimeView'", TextView.class);
    target.toCityView = Utils.findRequiredViewAsType(source, R.id.rt_route_info_view_to_city, "field 'toCityView'", TextView.class);
    target.toTimeView = Utils.findRequiredViewAsType(source, R.id.rt_route_info_view_to_time, "field 'toTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    RtRouteInfoView target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromCityView = null;
    target.fromTimeView = null;
    target.flightNumberView = null;
    target.numberOfTransfersView = null;
    target.flightSchemeView = null;
    target.flightTimeView = null;
    target.toCityView = null;
    target.toTimeView = null;
  }
}
