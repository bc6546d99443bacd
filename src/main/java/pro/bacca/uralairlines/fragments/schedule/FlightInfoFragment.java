/*
 * Shows one scheduled flight, passed in as a fragment argument, and lets the user start a ticket
 * purchase for it. onCreateView fills the fields that need only the flight: number, duration and
 * operating weekdays. Airport names, times and date are filled later by bindFlight, once the base
 * class delivers the airport map through onAirportsLoaded. That map is also kept in a field so
 * openBuyTicket can resolve the departure and arrival airports. Pressing the buy button calls
 * clearAll on the main controller, then adds a ticket-purchase fragment prefilled with the route,
 * the flight date and the default passenger count.
 */
package pro.bacca.uralairlines.fragments.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDayOfWeek;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlight;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlightAtom;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.AirportsBaseFragment;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragmentBuilder;
import pro.bacca.uralairlines.search.FareOffer;
import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.utils.date.DateConverter;
import pro.bacca.uralairlines.utils.date.LocalDate;

@FragmentWithArgs
public class FlightInfoFragment extends AirportsBaseFragment {
    private ViewGroup rootView;

    /**
     * FlightInfoFragmentBuilder.injectArguments sets this from the arguments under the key
     * "flight", and it must be set before onCreateView reads it.
     */
    @Arg
    JsonScheduledFlight flight;

    /**
     * Holds null until onAirportsLoaded runs, and is keyed by the airport codes read from the
     * flight leg.
     */
    private Map<String, Airport> airports;

    /**
     * Shared by all instances; formats hour and minute on a 24-hour clock.
     */
    private static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) inflateLayout(inflater, container, R.layout.schedule_flight_info_fragment);

        TextView flightNumberView = (TextView) rootView.findViewById(R.id.flight_number);
        TextView elapsedTimeView = (TextView) rootView.findViewById(R.id.elapsed_time);
        TextView weekDaysView = (TextView) rootView.findViewById(R.id.week_days);

        flightNumberView.setText("U6-" + flight.getFlightNum());

        // Needs text with exactly one colon. For example, "2:35" splits into ["2", "35"], which
        // fill the two placeholders of the localized format string; any other shape leaves the
        // field blank.
        String[] durationParts = flight.getFromStartToEnd().getDuration().split(":");
        if(durationParts.length == 2) {
            elapsedTimeView.setText(
                    MessageFormat.format(
                            getString(R.string.schedule_flight_info_duration_format),
                            durationParts[0],
                            durationParts[1]
                    )
            );
        } else {
            elapsedTimeView.setText("");
        }

        StringBuilder b = new StringBuilder();
        for(JsonDayOfWeek w : flight.getWeekdays()) {
            b.append(weekdayName(w)).append(", ");
        }

        // Cuts off the ", " appended after the last name, so the names end up separated by ", "
        // with nothing trailing.
        String weekdays = b.substring(0, b.length() - 2);
        weekDaysView.setText(weekdays);

        ((Button) rootView.findViewById(R.id.buy_ticket_button))
                .setOnClickListener((v) -> onBuyTicketClicked(v));


        return rootView;
    }

    private void onBuyTicketClicked(View view) {
        openBuyTicket();
    }

    /**
     * Reads views from rootView, so it must run after onCreateView. An airport missing from the
     * map shows as empty text rather than failing.
     */
    private void bindFlight(Map<String, Airport> airports) {
        JsonScheduledFlightAtom atom = flight.getFromStartToEnd();

        TextView fromView = (TextView) rootView.findViewById(R.id.flight_from);
        TextView toView = (TextView) rootView.findViewById(R.id.flight_to);
        TextView dateFromView = (TextView) rootView.findViewById(R.id.flight_date_from);
        TextView dateToView = (TextView) rootView.findViewById(R.id.flight_date_to);
        TextView dateView = (TextView) rootView.findViewById(R.id.flight_date);

        Airport from = airports.get(atom.getDepartureAirportIata());
        Airport to = airports.get(atom.getArrivalAirportIata());

        if(from != null) {
            fromView.setText(from.getDisplayName());
        } else {
            fromView.setText("");
        }

        if(to != null) {
            toView.setText(to.getDisplayName());
        } else {
            toView.setText("");
        }

        // Departure and arrival times are converted to Date and then shown as HH:mm through the
        // shared formatter.
        Date dateFrom = DateConverter.INSTANCE.toDate(atom.getDepartureTime());
        dateFromView.setText(TIME_FORMAT.format(dateFrom));

        Date dateTo = DateConverter.INSTANCE.toDate(atom.getArrivalTime());
        dateToView.setText(TIME_FORMAT.format(dateTo));

        // When the conversion gives null, the date field is left blank; otherwise it shows the day
        // and short month name.
        LocalDate flightDate = LocalDate.fromJsonOrNull(flight.getFlightDate());
        dateView.setText(flightDate != null ? flightDate.formatWith("d MMM") : "");
    }

    /**
     * Maps each weekday to its localized string resource; a value not matched by any case yields
     * an empty string.
     */
    private String weekdayName(JsonDayOfWeek w) {
        switch (w) {
            case MONDAY: return getContext().getResources().getString(R.string.monday);
            case TUESDAY: return getContext().getResources().getString(R.string.tuesday);
            case WEDNESDAY: return getContext().getResources().getString(R.string.wednesday);
            case THURSDAY: return getContext().getResources().getString(R.string.thursday);
            case FRIDAY: return getContext().getResources().getString(R.string.friday);
            case SATURDAY: return getContext().getResources().getString(R.string.saturday);
            case SUNDAY: return getContext().getResources().getString(R.string.sunday);
        }

        return "";
    }

    /**
     * Reads the airports field stored by onAirportsLoaded. from and to are null when a code is
     * absent from the map.
     */
    private void openBuyTicket() {
        Airport from = airports.get(flight.getFromStartToEnd().getDepartureAirportIata());
        Airport to = airports.get(flight.getFromStartToEnd().getArrivalAirportIata());
        getMainController().clearAll();
        getMainController().clearAll();

        // The departure date is null when the flight date does not convert.
        FareOffer fareOffer = FareOffer
                .builder()
                .setFromAirport(from)
                .setToAirport(to)
                .setDepartureDate(LocalDate.fromJsonOrNull(flight.getFlightDate()))
                .setPassengers(PassengerCount.defaultCount())
                .build();
        RtBuyTicketFragment f = new RtBuyTicketFragmentBuilder()
                .withCondition(fareOffer)
                .build();
        getMainController().add(f);
    }

    @Override
    public void setupNavigation() {
        // The base implementation reads these fields, so they are set before super is called.
        showBackButton = true;
        title = getString(R.string.shedule_title);
        super.setupNavigation();
    }

    @Override
    protected void onLoadComplete() {

    }

    @Override
    protected void onAirportsLoaded(Map<String, Airport> airports) {
        // Stored before binding so the buy button later resolves airports from the same map.
        this.airports = airports;
        bindFlight(airports);
    }

    @Override
    public String getTitle() {
        return "Schedule/FlightInfo";
    }
}
