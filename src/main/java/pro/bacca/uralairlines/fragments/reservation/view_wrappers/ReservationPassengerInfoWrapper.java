/*
 * Fills the passenger header of a reservation screen from a ticket: full name, ticket number,
 * price and departure date. Callers choose which of the date, price and operation containers are
 * shown and supply the operation title and value. They can also reach the operation value view and
 * the bottom space directly.
 */
package pro.bacca.uralairlines.fragments.reservation.view_wrappers;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.utils.CurrencyFormatter;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

public class ReservationPassengerInfoWrapper {
    @BindView(R.id.flight_info_header_passenger)
    TextView passengerNameView;

    @BindView(R.id.flight_info_header_ticket)
    TextView ticketView;

    @BindView(R.id.flight_info_header_operation_title)
    TextView operationTitleView;

    @BindView(R.id.flight_info_header_operation_value)
    TextView operationValueView;

    @BindView(R.id.flight_info_header_price)
    TextView priceView;

    @BindView(R.id.flight_info_header_date)
    TextView dateView;

    @BindView(R.id.place_header_date_container)
    View dateContainer;

    @BindView(R.id.place_header_price_container)
    View priceContainer;

    @BindView(R.id.flight_info_header_operation_container)
    View operationContainer;

    @BindView(R.id.flight_info_header_bottom_space)
    View bottomSpace;

    public ReservationPassengerInfoWrapper(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    public void bindTicket(JsonBookingTicket ticket, boolean isOutboundDir) {
        // Name and surname are joined with a single space.
        passengerNameView.setText(ticket.getName() + " " + ticket.getSurname());
        ticketView.setText(ticket.getTicketNumber());

        // A null currency becomes an empty string before formatting.
        String currency = ticket.getCurrency() != null ? ticket.getCurrency() : "";
        priceView.setText(CurrencyFormatter.INSTANCE.format(ticket.getPrice(), currency));

        if (!BookingServiceChecks.hasNoFlightData(ticket)) {
            JsonDatetime datetime;
            // Outbound reads the first leg of the outbound flight data. Otherwise it reads the
            // first leg of the return data, which must then be non-null and non-empty.
            if (isOutboundDir) {
                datetime = ticket.getFlightData().get(0).getDepartureTime();
            } else {
                datetime = ticket.getReturnFlightData().get(0).getDepartureTime();
            }
            UtcDateTime departureDateTime = new UtcDateTime(datetime);
            dateView.setText(departureDateTime.format("dd MMM"));
        } else {
            // Open-date tickets get a placeholder instead of a date.
            dateView.setText(R.string.open_date_ticket_date);
        }
    }

    /**
     * Same fields as bindTicket, but the date comes from the given flight while the open-date
     * check still looks at the ticket.
     */
    public void bindFlightTicket(JsonBookingTicketFlight flight, JsonBookingTicket ticket) {
        passengerNameView.setText(ticket.getName() + " " + ticket.getSurname());
        ticketView.setText(ticket.getTicketNumber());

        // Formatted as rubles, whatever currency the ticket carries.
        priceView.setText(CurrencyFormatter.INSTANCE.formatRubles(ticket.getPrice()));
        if (!BookingServiceChecks.hasNoFlightData(ticket)) {
            JsonDatetime datetime;
            datetime = flight.getDepartureTime();
            UtcDateTime departureDateTime = new UtcDateTime(datetime);
            dateView.setText(departureDateTime.format("dd MMM"));
        } else {
            dateView.setText(R.string.open_date_ticket_date);
        }
    }

    /**
     * Exposed so callers can change this view beyond its text.
     */
    public TextView getOperationValueView() {
        return operationValueView;
    }

    public void setOperationTitle(String title) {
        operationTitleView.setText(title);
    }

    public void setOperationValue(String value) {
        operationValueView.setText(value);
    }

    /**
     * GONE removes the container from the layout, so neighbouring views take its space; the
     * matching show method restores it.
     */
    public void hideDateContainer() {
        dateContainer.setVisibility(View.GONE);
    }

    public void hidePriceContainer() {
        priceContainer.setVisibility(View.GONE);
    }

    public void hideOperationContainer() {
        operationContainer.setVisibility(View.GONE);
    }

    public void showDateContainer() {
        dateContainer.setVisibility(View.VISIBLE);
    }

    public void showPriceContainer() {
        priceContainer.setVisibility(View.VISIBLE);
    }

    public void showOperationContainer() {
        operationContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Exposed for callers; nothing in this class changes it.
     */
    public View getBottomSpace() {
        return bottomSpace;
    }
}
