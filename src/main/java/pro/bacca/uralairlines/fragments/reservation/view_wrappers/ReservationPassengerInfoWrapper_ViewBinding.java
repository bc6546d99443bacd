/*
 * Finds the ten views of ReservationPassengerInfoWrapper by id in the given layout and stores them
 * in its package-private fields. The wrapper's ButterKnife.bind call reaches this class by its
 * name, and unbind clears every field. A missing view, or a TextView id bound to another type,
 * throws an error naming the field.
 */
package pro.bacca.uralairlines.fragments.reservation.view_wrappers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationPassengerInfoWrapper_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the wrapper; it becomes null after the first unbind.
     */
    private ReservationPassengerInfoWrapper target;

    public ReservationPassengerInfoWrapper_ViewBinding(ReservationPassengerInfoWrapper target, View source) {
        this.target = target;

        target.passengerNameView = Utils.findRequiredViewAsType(source, R.id.flight_info_header_passenger, "field 'passengerNameView'", TextView.class);
        // Lookup order does not matter, since each field is found independently.
        target.bottomSpace = Utils.findRequiredView(source, R.id.flight_info_header_bottom_space, "field 'bottomSpace'");
        target.ticketView = Utils.findRequiredViewAsType(source, R.id.flight_info_header_ticket, "field 'ticketView'", TextView.class);
        target.operationTitleView = Utils.findRequiredViewAsType(source, R.id.flight_info_header_operation_title, "field 'operationTitleView'", TextView.class);
        target.operationValueView = Utils.findRequiredViewAsType(source, R.id.flight_info_header_operation_value, "field 'operationValueView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.flight_info_header_price, "field 'priceView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.flight_info_header_date, "field 'dateView'", TextView.class);
        // The three containers are plain Views, looked up without a type check.
        target.dateContainer = Utils.findRequiredView(source, R.id.place_header_date_container, "field 'dateContainer'");
        target.priceContainer = Utils.findRequiredView(source, R.id.place_header_price_container, "field 'priceContainer'");
        target.operationContainer = Utils.findRequiredView(source, R.id.flight_info_header_operation_container, "field 'operationContainer'");
    }

    @Override
    public void unbind() {
        ReservationPassengerInfoWrapper target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the wrapper's references to the views.
        target.passengerNameView = null;
        target.bottomSpace = null;
        target.ticketView = null;
        target.operationTitleView = null;
        target.operationValueView = null;
        target.priceView = null;
        target.dateView = null;
        target.dateContainer = null;
        target.priceContainer = null;
        target.operationContainer = null;
    }
}
