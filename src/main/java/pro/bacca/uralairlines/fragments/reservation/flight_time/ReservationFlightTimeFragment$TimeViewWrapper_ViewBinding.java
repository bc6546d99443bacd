/*
 * Connects the seven text views of one flight row in the timeline to the fields of
 * ReservationFlightTimeFragment.TimeViewWrapper: the date, the departure and arrival times, the
 * flight number, the duration and the two cities. The constructor looks each view up by id in the
 * row view and throws on one that is missing or of the wrong type. unbind sets the same fields to
 * null and may be called only once.
 */
package pro.bacca.uralairlines.fragments.reservation.flight_time;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationFlightTimeFragment$TimeViewWrapper_ViewBinding implements Unbinder {
  private ReservationFlightTimeFragment.TimeViewWrapper target;

  public ReservationFlightTimeFragment$TimeViewWrapper_ViewBinding(ReservationFlightTimeFragment.TimeViewWrapper target, View source) {
    this.target = target;

    // The ids ending in first and second feed timeFromView and timeToView, and city_first and
    // city_second feed fromCityView and toCityView.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.reservation_time_item_date, "field 'dateView'", TextView.class);
    target.timeFromView = Utils.findRequiredViewAsType(source, R.id.reservation_time_item_first, "field 'timeFromView'", TextView.class);
    target.flightNumberView = Utils.findRequiredViewAsType(source, R.id.reservation_time_item_flight, "field 'flightNumberView'", TextView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.reservation_time_item_duration, "field 'durationView'", TextView.class);
    target.timeToView = Utils.findRequiredViewAsType(source, R.id.reservation_time_item_second, "field 'timeToView'", TextView.class);
    target.fromCityView = Utils.findRequiredViewAsType(source, R.id.reservation_time_item_city_first, "field 'fromCityView'", TextView.class);
    target.toCityView = Utils.findRequiredViewAsType(source, R.id.reservation_time_item_city_second, "field 'toCityView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationFlightTimeFragment.TimeViewWrapper target = this.target;
    // Because target was set to null the first time, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.timeFromView = null;
    target.flightNumberView = null;
    target.durationView = null;
    target.timeToView = null;
    target.fromCityView = null;
    target.toCityView = null;
  }
}
