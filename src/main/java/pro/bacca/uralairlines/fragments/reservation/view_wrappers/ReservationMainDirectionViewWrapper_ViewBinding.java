/*
 * Finds the nine views of ReservationMainDirectionViewWrapper by id in the given layout and stores
 * them in its package-private fields. The wrapper's ButterKnife.bind call reaches this class by
 * its name, and unbind clears every field. A missing view or a wrong type throws an error naming
 * the field.
 */
package pro.bacca.uralairlines.fragments.reservation.view_wrappers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationMainDirectionViewWrapper_ViewBinding implements Unbinder {
    /**
     * Held so unbind knows which wrapper to clear; it is set to null on the first unbind.
     */
    private ReservationMainDirectionViewWrapper target;

    public ReservationMainDirectionViewWrapper_ViewBinding(ReservationMainDirectionViewWrapper target, View source) {
        this.target = target;

        target.fromAirportView = Utils.findRequiredViewAsType(source, R.id.boarding_pass_from_airport, "field 'fromAirportView'", TextView.class);
        target.toAirportView = Utils.findRequiredViewAsType(source, R.id.boarding_pass_to_airport, "field 'toAirportView'", TextView.class);
        target.fromCityView = Utils.findRequiredViewAsType(source, R.id.boarding_pass_from_city, "field 'fromCityView'", TextView.class);
        target.toCityView = Utils.findRequiredViewAsType(source, R.id.boarding_pass_to_city, "field 'toCityView'", TextView.class);
        target.flightNumberView = Utils.findRequiredViewAsType(source, R.id.flight_info_main_direction_flight, "field 'flightNumberView'", TextView.class);
        target.flightDateView = Utils.findRequiredViewAsType(source, R.id.flight_info_main_direction_flight_date, "field 'flightDateView'", TextView.class);
        target.flightTimeView = Utils.findRequiredViewAsType(source, R.id.flight_info_main_direction_flight_time, "field 'flightTimeView'", TextView.class);
        // rootView and fromArrow are plain Views, so no type check is made for them.
        target.rootView = Utils.findRequiredView(source, R.id.reservation_info_main_direction_roo, "field 'rootView'");
        target.fromArrow = Utils.findRequiredView(source, R.id.flight_info_main_direction_from_arrow, "field 'fromArrow'");
    }

    @Override
    public void unbind() {
        ReservationMainDirectionViewWrapper target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the wrapper's references to the views.
        target.fromAirportView = null;
        target.toAirportView = null;
        target.fromCityView = null;
        target.toCityView = null;
        target.flightNumberView = null;
        target.flightDateView = null;
        target.flightTimeView = null;
        target.rootView = null;
        target.fromArrow = null;
    }
}
