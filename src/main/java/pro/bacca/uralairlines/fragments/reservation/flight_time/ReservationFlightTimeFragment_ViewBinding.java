/*
 * Connects the fragment's total-time text view and its timeline container to its fields by id and
 * clears both in unbind. The constructor throws if either view is missing or of the wrong type.
 */
package pro.bacca.uralairlines.fragments.reservation.flight_time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationFlightTimeFragment_ViewBinding implements Unbinder {
  private ReservationFlightTimeFragment target;

  public ReservationFlightTimeFragment_ViewBinding(ReservationFlightTimeFragment target, View source) {
    this.target = target;

    target.flightFullTime = Utils.findRequiredViewAsType(source, R.id.reservation_flight_full_time, "field 'flightFullTime'", TextView.class);
    target.timeContainer = Utils.findRequiredViewAsType(source, R.id.reservation_flight_time_container, "field 'timeContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ReservationFlightTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is single-use: after this, a second unbind throws.
    this.target = null;

    target.flightFullTime = null;
    target.timeContainer = null;
  }
}
