/*
 * Lists the flights of a check-in session. Picking a flight whose check-in is open moves on to
 * passenger selection for that flight; picking any other flight shows its status message. The
 * flights are read from the session when the fragment is created. The list is shown and its
 * adapter built only after the base class delivers the airport map the adapter needs.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlightStatus;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.AirportsBaseFragment;
import pro.bacca.uralairlines.model.RegistrationSession;
import pro.bacca.uralairlines.utils.Toaster;

@FragmentWithArgs
public class SelectFlightForCheckinFragment extends AirportsBaseFragment implements AdapterView.OnItemClickListener {

    @State
    @Arg
    RegistrationSession registrationData;

    private List<JsonRegistrationFlight> flights;
    private ListView flightListView;
    private Map<String, Airport> airports;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; the list positions in onItemClick index into this same list.
        flights = registrationData.getFlights();
    }

    @Override
    protected void onLoadComplete() {
        // Hides the list until airport names are available.
        flightListView.setVisibility(View.GONE);
    }

    @Override
    protected void onAirportsLoaded(Map<String, Airport> airportMap) {
        airports = airportMap;
        // The adapter is built only once both the flights and the airports are known.
        showFlightList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflateLayout(inflater, container, R.layout.checkin_flight_select_fragment);
        flightListView = (ListView) root.findViewById(R.id.listview);
        return root;
    }

    private void showFlightList() {
        flightListView.setVisibility(View.VISIBLE);
        flightListView.setOnItemClickListener(this);
        // The adapter receives both the flights and the airport map.
        FlightAdapter flightsAdapter = new FlightAdapter(getMainActivity(), flights, airports);
        flightListView.setAdapter(flightsAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into flights, because the adapter was built from this same
        // list.
        JsonRegistrationFlight flight = flights.get(position);
        boolean checkInAvailable = flight.getRegistrationStatus() == JsonRegistrationFlightStatus.REGISTRATION_OPENED;
        if (checkInAvailable) {
            // Passes the session and the flight's unique id, which the next screen uses to select
            // the flight.
            SelectPassengersForCheckinFragment frag = SelectPassengersForCheckinFragmentArgs.create(this.registrationData, flight.getFlightUniqueId());
            getMainController().add(frag);
        } else {
            String message = flight.getRegistrationStatusMessage();
            if (TextUtils.isEmpty(message)) {
                // A closed flight with no message is logged as an exception, and a generic message
                // is shown instead.
                Crashlytics.logException(new RuntimeException("registrationStatusMessage is empty or null"));
                Toaster.showLong(getContext(), R.string.checkin_status_message_missing);
            } else {
                Toaster.showLong(getContext(), message);
            }
        }
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        title = getString(R.string.registration_flight_search);
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        // A fixed screen tag, separate from the visible title.
        return "CheckIn/SelectFlight";
    }
}
