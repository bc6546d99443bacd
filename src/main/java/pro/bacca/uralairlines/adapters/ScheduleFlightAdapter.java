/*
 * Shows scheduled flights as rows of departure and arrival airports, times, duration, flight
 * number and date. getView resolves airport names through the IATA-keyed map passed to the
 * constructor, converts the times with DateConverter and formats them with a shared HH:mm pattern.
 * Each new row gets a ScheduleViewHolder in its tag, so recycled rows skip the view lookups. Every
 * field is written on each call, with empty text where data is missing, so nothing from a previous
 * row remains.
 */
package pro.bacca.uralairlines.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.date.DateConverter;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class ScheduleFlightAdapter extends ArrayAdapter<JsonScheduledFlight> {

    public ScheduleFlightAdapter(Context context, List<JsonScheduledFlight> items, Map<String, Airport> airportsByIataMap) {
        super(context, R.layout.schedule_flight_item, items);
        this.context = context;
        flights = items;
        airportsByIata = airportsByIataMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ScheduleViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.schedule_flight_item, null);

            viewHolder = new ScheduleViewHolder();

            viewHolder.from = (TextView) convertView.findViewById(R.id.flight_from);
            viewHolder.to = (TextView) convertView.findViewById(R.id.flight_to);
            viewHolder.dateFrom = (TextView) convertView.findViewById(R.id.flight_date_from);
            viewHolder.dateTo = (TextView) convertView.findViewById(R.id.flight_date_to);
            viewHolder.time = (TextView) convertView.findViewById(R.id.flight_time);
            viewHolder.number = (TextView) convertView.findViewById(R.id.flight_number);
            viewHolder.date = (TextView) convertView.findViewById(R.id.flight_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScheduleViewHolder) convertView.getTag();
        }

        JsonScheduledFlight flight = flights.get(position);

        // A code missing from the map yields null, which the branches below turn into empty text.
        Airport fromAirport = airportsByIata.get(flight.getFromStartToEnd().getDepartureAirportIata());
        Airport toAirport = airportsByIata.get(flight.getFromStartToEnd().getArrivalAirportIata());

        Date fromDate;
        Date toDate;

        if (fromAirport != null) {
            viewHolder.from.setText(fromAirport.getDisplayName());
        } else {
            viewHolder.from.setText("");
        }

        fromDate =
                DateConverter.INSTANCE.toDate(flight.getFromStartToEnd().getDepartureTime());
        viewHolder.dateFrom.setText(TIME_FORMAT.format(fromDate));

        if (toAirport != null) {
            viewHolder.to.setText(toAirport.getDisplayName());
        } else {
            viewHolder.to.setText("");
        }

        toDate = DateConverter.INSTANCE.toDate(flight.getFromStartToEnd().getArrivalTime());
        viewHolder.dateTo.setText(TIME_FORMAT.format(toDate));

        // Only a value with exactly one colon is shown. For example, "2:35" fills the format with
        // "2" and "35", while "2:35:00" leaves the field empty.
        String[] time = flight.getFromStartToEnd().getDuration().split(":");
        String res = "";
        if (time.length == 2) {
            res = MessageFormat.format(getContext().getString(R.string
                            .schedule_record_duration_format), time[0], time[1]);
        }
        viewHolder.time.setText(res);

        // The leading space is part of the displayed text, e.g. " U6-262".
        viewHolder.number.setText(" U6-" + flight.getFlightNum());

        LocalDate localDate = LocalDate.fromJsonOrNull(flight.getFlightDate());
        // A null date gives an empty field; otherwise the date is formatted with the day and full
        // month name.
        viewHolder.date.setText(localDate != null ? localDate.formatWith("d MMMM") : "");

        return convertView;
    }

    static class ScheduleViewHolder {

        public TextView from;

        public TextView to;

        public TextView dateFrom;

        public TextView dateTo;

        public TextView number;

        public TextView time;

        public TextView date;
    }

    private Context context;

    /**
     * getView reads rows from this list rather than through getItem.
     */
    private List<JsonScheduledFlight> flights;

    private Map<String, Airport> airportsByIata;

    /**
     * Shared by all instances; no zone is set, so it formats in the device's default time zone.
     */
    private static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
}
