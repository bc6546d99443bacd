/*
 * Adapts a list of check-in flights to list rows, turning airport codes into display names through
 * a lookup map. Rows are grouped under date headers. getView reads flights by position from the
 * same list that was handed to ArrayAdapter. Each row caches its views in a ViewHolder stored as
 * the row's tag, so a recycled row skips inflation and view lookups.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class FlightAdapter extends ArrayAdapter<JsonRegistrationFlight> {

    private final List<JsonRegistrationFlight> flights;
    /**
     * Keyed by IATA code. Every departure and arrival code in the list must be present, because
     * getView dereferences the lookup result directly.
     */
    private final Map<String, Airport> airports;

    public FlightAdapter(Context context, List<JsonRegistrationFlight> flights, Map<String, Airport> airports) {
        super(context, 0, flights);
        this.flights = flights;
        this.airports = airports;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its tag is a ViewHolder. Otherwise a fresh row is
        // inflated, and the holder constructor attaches itself as that row's tag.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.flight_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JsonRegistrationFlight item = flights.get(position);
        holder.fromView.setText(airports.get(item.getDepartureAirportIata()).getDisplayName());
        holder.toView.setText(airports.get(item.getArrivalAirportIata()).getDisplayName());
        holder.departureTimeView.setText(item.getDepartureTime());
        holder.arrivalTimeView.setText(item.getArrivalTime());
        holder.setFlightNumber(item.getFlightNum());
        // A header appears on the first row and wherever the date differs from the previous row.
        // For example, dates A, A, B give headers at positions 0 and 2 only.
        if (position == 0 || !flights.get(position - 1).getFlightDate().equals(item.getFlightDate())) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(CommonUtils.formatDayMonth(
                    LocalDate.parseOrNull(item.getFlightDate())));
        } else {
            // GONE must be set explicitly, because a recycled row may still show a header from its
            // previous position.
            holder.dateView.setVisibility(View.GONE);
        }
        return convertView;
    }

    //region Nested types

    public static class ViewHolder {

        public final TextView fromView;
        public final TextView toView;
        public final TextView departureTimeView;
        public final TextView arrivalTimeView;
        public final TextView flightNumberView;
        public final TextView dateView;

        public ViewHolder(View view) {
            fromView = (TextView) view.findViewById(R.id.flight_from);
            toView = (TextView) view.findViewById(R.id.flight_to);
            departureTimeView = (TextView) view.findViewById(R.id.flight_date_from);
            arrivalTimeView = (TextView) view.findViewById(R.id.flight_date_to);
            flightNumberView = (TextView) view.findViewById(R.id.flight_info);
            dateView = (TextView) view.findViewById(R.id.flight_date);
            // Storing the holder as the tag is what lets getView recognise and reuse this row.
            view.setTag(this);
        }

        public void setFlightNumber(String number) {
            // Adds a fixed prefix, so "123" is shown as "U6-123".
            flightNumberView.setText("U6-" + number);
        }

    }

    //endregion

}
