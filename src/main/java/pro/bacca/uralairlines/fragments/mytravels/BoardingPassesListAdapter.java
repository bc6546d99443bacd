/*
 * Turns a list of boarding pass entries into list rows. When getView is given a recycled row, it
 * reads that row's ViewHolder back from the view tag; otherwise it inflates the layout and creates
 * and tags a new holder. Either way, the holder then copies the entry's flight, passenger and
 * airport data into the row's text views. Each BoardingPassItem bundles the four objects one row
 * needs.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class BoardingPassesListAdapter extends ArrayAdapter<BoardingPassesListAdapter.BoardingPassItem> {

    /**
     * Kept alongside the list given to super; getView and getCount read items and size from this
     * field.
     */
    private final List<BoardingPassItem> items;
    final int layoutResId;

    public BoardingPassesListAdapter(Context context, int layoutResourceId, List<BoardingPassItem> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.layoutResId = layoutResourceId;
    }

    /**
     * Rows default to the boarding_pass_flight_item layout.
     */
    public BoardingPassesListAdapter(Context context, List<BoardingPassItem> items) {
        this(context, R.layout.boarding_pass_flight_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BoardingPassItem item = items.get(position);

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in the tag set below, so the view lookups
        // are not repeated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // attachToRoot is false: the ListView attaches the row itself, while parent still
            // supplies the layout parameters.
            convertView = inflater.inflate(layoutResId, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.bindItem(item);
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    static class ViewHolder {
        @BindView(R.id.boarding_pass_date) RobotoTextView flightDate;
        @BindView(R.id.boarding_pass_time) RobotoTextView flightDateFrom;
        @BindView(R.id.boarding_pass_seat) RobotoTextView flightSeat;
        @BindView(R.id.boarding_pass_info) RobotoTextView flightInfo;
        @BindView(R.id.boarding_pass_from_city) RobotoTextView flightFromCity;
        @BindView(R.id.boarding_pass_to_city) RobotoTextView flightToCity;
        @BindView(R.id.boarding_pass_from_airport) TextView fromAirport;
        @BindView(R.id.boarding_pass_to_airport) TextView toAirport;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The parameter order is arrival before departure, matching BoardingPassItem's
         * constructor; departure fills the "from" views and arrival the "to" views. A flightNum of
         * 123 is shown as "U6-123".
         */
        public void bindFields(RegistrationFlight flight, Airport arrivalAirport, Airport departureAirport, RegistrationPassenger passenger) {
            flightFromCity.setText(departureAirport.getCityName());
            flightToCity.setText(arrivalAirport.getCityName());
            flightDateFrom.setText(flight.departureTime);
            flightInfo.setText("U6-" + flight.flightNum);
            flightSeat.setText(passenger.seat);
            String date = CommonUtils.formatDayMonthYear(LocalDate.parseOrNull(flight.flightDate));
            flightDate.setText(date);
            fromAirport.setText(departureAirport.getIata());
            toAirport.setText(arrivalAirport.getIata());
        }

        public void bindItem(BoardingPassItem item) {
            bindFields(item.flight, item.arrivalAirport, item.departureAirport, item.passenger);
        }
    }

    /**
     * Data for one row; passenger and flight are fixed at construction, while the two airports may
     * be reassigned afterwards.
     */
    public static class BoardingPassItem {
        public final RegistrationPassenger passenger;
        public final RegistrationFlight flight;
        public Airport arrivalAirport;
        public Airport departureAirport;

        public BoardingPassItem(RegistrationPassenger passenger, Airport arrivalAirport, Airport departureAirport, RegistrationFlight flight) {
            this.passenger = passenger;
            this.arrivalAirport = arrivalAirport;
            this.departureAirport = departureAirport;
            this.flight = flight;
        }
    }
}
