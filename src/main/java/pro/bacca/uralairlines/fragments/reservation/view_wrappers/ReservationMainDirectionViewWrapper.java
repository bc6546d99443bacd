/*
 * Fills the route header of a reservation screen. It shows departure and arrival IATA codes and
 * city names, the flight number with a U6- prefix, the departure date and time, and a return
 * arrow. The data comes from either a whole booking or a single ticket; both public methods set
 * the background colour first and then fill the text. A ticket without flight data reports a
 * non-fatal exception and falls back to the booking's own fields.
 */
package pro.bacca.uralairlines.fragments.reservation.view_wrappers;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

public class ReservationMainDirectionViewWrapper {
    @BindView(R.id.boarding_pass_from_airport)
    TextView fromAirportView;

    @BindView(R.id.boarding_pass_to_airport)
    TextView toAirportView;

    @BindView(R.id.boarding_pass_from_city)
    TextView fromCityView;

    @BindView(R.id.boarding_pass_to_city)
    TextView toCityView;

    @BindView(R.id.flight_info_main_direction_flight)
    TextView flightNumberView;

    @BindView(R.id.flight_info_main_direction_flight_date)
    TextView flightDateView;

    @BindView(R.id.flight_info_main_direction_flight_time)
    TextView flightTimeView;

    @BindView(R.id.reservation_info_main_direction_roo)
    View rootView;

    @BindView(R.id.flight_info_main_direction_from_arrow)
    View fromArrow;

    /**
     * The parameter is the container to search in; the rootView field is the child with its own id
     * found inside it.
     */
    public ReservationMainDirectionViewWrapper(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    public void bindBooking(JsonBooking booking, Map<String, Airport> locations, boolean oldTheme) {
        applyTheme(oldTheme);
        bindBookingDirection(booking, locations);
    }

    public void bindTicketBooking(JsonBooking booking, JsonBookingTicket ticket, Map<String, Airport> locations, boolean oldTheme) {
        applyTheme(oldTheme);
        // The ticket path reads the first flight segment, so tickets flagged by hasNoFlightData
        // fall back to the booking.
        if (BookingServiceChecks.hasNoFlightData(ticket)) {
            // Logged as a non-fatal report only; nothing is thrown and the header is still filled.
            Crashlytics.logException(new RuntimeException("Requested to show details for open date ticket. " +
                    "This can't be done reliably."));
            bindBookingDirection(booking, locations);
        } else {
            bindTicketDirection(ticket, locations);
        }
    }

    private void applyTheme(boolean oldTheme) {
        // Picks one of two colour resources as the background of the header view.
        rootView.setBackgroundResource(oldTheme ?
                R.color.reservation_main_bg_color_old :
                R.color.reservation_main_bg_color_next);
    }

    private void setAirports(Airport fromAirport, Airport toAirport) {
        fromAirportView.setText(fromAirport.getIata());
        toAirportView.setText(toAirport.getIata());

        fromCityView.setText(fromAirport.getCityName());
        toCityView.setText(toAirport.getCityName());
    }

    private void setFlightDateTime(UtcDateTime dateTime) {
        // The format strings ask for day plus abbreviated month, and for hours and minutes in
        // 24-hour form.
        flightDateView.setText(dateTime.format("dd MMM"));
        flightTimeView.setText(dateTime.format("HH:mm"));
    }

    private void bindBookingDirection(JsonBooking booking, Map<String, Airport> locations) {
        JsonDatetime datetime;

        // The arrow is shown only for round trips; otherwise it is removed from the layout.
        if (booking.getRoundTrip()) {
            fromArrow.setVisibility(View.VISIBLE);
        } else {
            fromArrow.setVisibility(View.GONE);
        }

        setAirports(BookingServiceChecks.getFromAirport(locations, booking),
                BookingServiceChecks.getToAirport(locations, booking));

        // Without a flight number, all three fields get open-date placeholder strings; otherwise
        // flight 123 is shown as U6-123.
        if (BookingServiceChecks.hasNoFlightNumber(booking)) {
            flightNumberView.setText(R.string.open_date_ticket_flight_number);
            flightDateView.setText(R.string.open_date_ticket_date);
            flightTimeView.setText(R.string.open_date_ticket_time);
        } else {
            flightNumberView.setText("U6-" + booking.getFlightNum());
            datetime = booking.getDepartureTime();
            setFlightDateTime(new UtcDateTime(datetime));
        }
    }

    private void bindTicketDirection(JsonBookingTicket ticket, Map<String, Airport> locations) {
        JsonDatetime datetime;

        // A ticket counts as a return trip whenever it has any return flight data.
        if (ticket.getReturnFlightData() != null) {
            fromArrow.setVisibility(View.VISIBLE);
        } else {
            fromArrow.setVisibility(View.GONE);
        }

        setAirports(BookingServiceChecks.getOriginAirport(locations, ticket.getFlightData()),
                BookingServiceChecks.getDestinationAirport(locations, ticket.getFlightData()));

        // Only the first outbound segment is shown. The list must hold at least one element, and
        // bindTicketBooking calls this only when hasNoFlightData is false.
        JsonBookingTicketFlight flight = ticket.getFlightData().get(0);

        flightNumberView.setText("U6-" + flight.getFlightNum());
        datetime = flight.getDepartureTime();
        setFlightDateTime(new UtcDateTime(datetime));
    }
}
