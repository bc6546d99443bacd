/*
 * Shows the flight-by-flight timeline of one ticket in one direction, together with the total
 * travel time. The rightDirection argument picks the outbound or return flight list of ticket.
 * setupNavigation builds the title from the origin and destination codes, and onAirportsLoaded
 * builds the timeline: one flight row per segment, with a transfer row between each pair of
 * consecutive segments. Rows are inflated into timeContainer and filled by the inner wrappers,
 * which read the fragment's airports and cityPrefix. setDurationText formats every duration, per
 * row and in total.
 */
package pro.bacca.uralairlines.fragments.reservation.flight_time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.reservation.base.BookingFragment;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

@FragmentWithArgs
public class ReservationFlightTimeFragment extends BookingFragment {
    /**
     * Set by injectArguments from the "ticket" key before the view is built.
     */
    @Arg
    JsonBookingTicket ticket;
    /**
     * true selects getFlightData, false selects getReturnFlightData.
     */
    @Arg
    boolean rightDirection;
    @BindView(R.id.reservation_flight_full_time)
    TextView flightFullTime;
    @BindView(R.id.reservation_flight_time_container)
    ViewGroup timeContainer;

    /**
     * Text placed before each transfer city name; it is set to empty in onCreateView, so transfer
     * rows show only the city and code.
     */
    private String cityPrefix;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call comes first; binding, reloadAirports and the return all use the inherited
        // view field.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        cityPrefix = "";
        reloadAirports();
        return view;
    }

    @Override
    public void setupNavigation() {
        List<JsonBookingTicketFlight> flightData = getFlightsForDirection();
        String originIata = BookingServiceChecks.getOriginIata(flightData);
        String destIata = BookingServiceChecks.getDestinationIata(flightData);

        // The title is assigned before the superclass call so that it is in place when
        // super.setupNavigation runs. The format string is chosen by direction and filled with the
        // origin and destination codes.
        this.title = getString(rightDirection ? R.string.reservation_flight_time_title_direct_format : R.string.reservation_flight_time_title_return_format, originIata, destIata);
        super.setupNavigation();
    }

    /**
     * The timeline is built here rather than in onCreateView because both wrappers look up cities
     * in airports.
     */
    @Override
    protected void onAirportsLoaded() {
        buildTimeline();
    }

    private List<JsonBookingTicketFlight> getFlightsForDirection() {
        return rightDirection ? ticket.getFlightData() : ticket.getReturnFlightData();
    }

    /**
     * Walks the segments in order and keeps a running total of each segment's flight time plus its
     * leg duration. With two segments the container gets flight, transfer, flight. With one
     * segment there is no transfer row. An empty list adds no rows and shows zero hours and zero
     * minutes.
     */
    private void buildTimeline() {
        List<JsonBookingTicketFlight> flightData = getFlightsForDirection();
        long fullTime = 0;
        for(int i = 0; i < flightData.size(); i++) {
            JsonBookingTicketFlight flight = flightData.get(i);
            fullTime += flight.getFlightTime() + flight.getLegDuration();
            addFlightItem(flight);
            // A transfer row goes only between two segments, never after the last one.
            if(i < flightData.size() - 1) {
                addTransferItem(flight, flightData.get(i + 1));
            }
        }
        setDurationText(flightFullTime, fullTime);
    }

    private void addFlightItem(JsonBookingTicketFlight flight) {
        // Inflating with a null root returns the row unattached, and timeContainer.addView adds
        // it. Each call appends, so calling buildTimeline again would duplicate the rows.
        View view = inflater.inflate(R.layout.reservation_time_item, null);
        TimeViewWrapper timeViewWrapper = new TimeViewWrapper(view);
        view.setTag(timeViewWrapper);
        timeViewWrapper.bind(flight);
        timeContainer.addView(view);
    }

    private void addTransferItem(JsonBookingTicketFlight previous, JsonBookingTicketFlight nextFlight) {
        View view = inflater.inflate(R.layout.reservation_time_transfer_item, null);
        TransferViewWrapper transferViewWrapper = new TransferViewWrapper(view);
        view.setTag(transferViewWrapper);
        transferViewWrapper.bind(previous, nextFlight);
        timeContainer.addView(view);
    }

    // duration is given in milliseconds and shown as hours and minutes
    static void setDurationText(TextView view, long duration) {
        // Whole minutes left over within the hour. For example, 9,000,000 ms gives 150 minutes,
        // 150 % 60 = 30.
        int minute = (int) (duration / 60000 % 60);
        // Whole hours with no cap at 24. For example, 9,000,000 ms gives 2 hours, so the text is 2
        // h 30 min, and 90,000,000 ms gives 25 hours.
        int hour = (int) (duration / (1000 * 60 * 60 ));
        view.setText(view.getContext().getString(R.string.reservation_flight_time_format,hour, minute));
    }

    @Override
    public String getTitle() {
        // A fixed screen label, independent of ticket and direction.
        return "Reservations/FlightInfo";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reservation_flight_time_fr;
    }

    class TimeViewWrapper {
        @BindView(R.id.reservation_time_item_date)
        TextView dateView;
        @BindView(R.id.reservation_time_item_first)
        TextView timeFromView;
        @BindView(R.id.reservation_time_item_flight)
        TextView flightNumberView;
        @BindView(R.id.reservation_time_item_duration)
        TextView durationView;
        @BindView(R.id.reservation_time_item_second)
        TextView timeToView;
        @BindView(R.id.reservation_time_item_city_first)
        TextView fromCityView;
        @BindView(R.id.reservation_time_item_city_second)
        TextView toCityView;

        public TimeViewWrapper(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Fills one flight row. The row's duration is the flight time alone, without the leg
         * duration that the total also adds.
         */
        private void bind(JsonBookingTicketFlight flightData) {
            // The flight number is shown behind a fixed "U6-" prefix.
            flightNumberView.setText("U6-" + flightData.getFlightNum());
            setDurationText(durationView, flightData.getFlightTime());
            Airport originAirport = BookingServiceChecks.getFlightOriginAirport(airports, flightData);
            Airport destAirport = BookingServiceChecks.getFlightDestinationAirport(airports, flightData);
            // Cities are shown as name followed by the code in parentheses, with no space between
            // them.
            fromCityView.setText(String.format("%s(%s)", originAirport.getCityName(), originAirport.getIata()));
            toCityView.setText(String.format("%s(%s)", destAirport.getCityName(), destAirport.getIata()));

            // Both times are wrapped in UtcDateTime; the date line and the departure time come
            // from the departure, and only the arrival clock time comes from the arrival.
            UtcDateTime destinationDateTime = new UtcDateTime(flightData.getArrivalTime());
            UtcDateTime originDateTime = new UtcDateTime(flightData.getDepartureTime());

            dateView.setText(originDateTime.format("dd MMM yyyy"));
            timeFromView.setText(originDateTime.format("HH:mm"));
            timeToView.setText(destinationDateTime.format("HH:mm"));
        }
    }

    class TransferViewWrapper {
        @BindView(R.id.reservation_time_transfer_city)
        TextView cityView;
        @BindView(R.id.reservation_time_transfer_time)
        TextView timeView;

        public TransferViewWrapper(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The transfer city is the origin airport of the next segment, and the waiting time shown
         * is the next segment's leg duration.
         */
        public void bind(JsonBookingTicketFlight previous, JsonBookingTicketFlight next) {
            Airport airport = BookingServiceChecks.getFlightOriginAirport(airports, next);
            cityView.setText(cityPrefix + airport.getCityName() + " (" + airport.getIata() + ")");
            setDurationText(timeView, next.getLegDuration());
        }
    }

}
