/*
 * Connects a boarding pass list row's views to the fields of BoardingPassesListAdapter.ViewHolder,
 * and later detaches them. The constructor looks up each of the eight views in the inflated row by
 * id and stores it in the holder. unbind clears the same fields and may run only once per binding.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class BoardingPassesListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; unbind sets this to null, which is how a repeated unbind is
     * detected.
     */
    private BoardingPassesListAdapter.ViewHolder target;

    public BoardingPassesListAdapter$ViewHolder_ViewBinding(BoardingPassesListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup must find a view of the given type in source; the quoted text names the
        // field in the exception thrown when it is absent.
        target.flightDate = Utils.findRequiredViewAsType(source, R.id.boarding_pass_date, "field 'flightDate'", RobotoTextView.class);
        target.flightDateFrom = Utils.findRequiredViewAsType(source, R.id.boarding_pass_time, "field 'flightDateFrom'", RobotoTextView.class);
        target.flightSeat = Utils.findRequiredViewAsType(source, R.id.boarding_pass_seat, "field 'flightSeat'", RobotoTextView.class);
        target.flightInfo = Utils.findRequiredViewAsType(source, R.id.boarding_pass_info, "field 'flightInfo'", RobotoTextView.class);
        target.flightFromCity = Utils.findRequiredViewAsType(source, R.id.boarding_pass_from_city, "field 'flightFromCity'", RobotoTextView.class);
        target.flightToCity = Utils.findRequiredViewAsType(source, R.id.boarding_pass_to_city, "field 'flightToCity'", RobotoTextView.class);
        target.fromAirport = Utils.findRequiredViewAsType(source, R.id.boarding_pass_from_airport, "field 'fromAirport'", TextView.class);
        target.toAirport = Utils.findRequiredViewAsType(source, R.id.boarding_pass_to_airport, "field 'toAirport'", TextView.class);
    }

    @Override
    public void unbind() {
        BoardingPassesListAdapter.ViewHolder target = this.target;
        // A second unbind finds the target already cleared and fails rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flightDate = null;
        target.flightDateFrom = null;
        target.flightSeat = null;
        target.flightInfo = null;
        target.flightFromCity = null;
        target.flightToCity = null;
        target.fromAirport = null;
        target.toAirport = null;
    }
}
