/*
 * Shows a flight schedule search screen: the user picks departure and arrival airports and an
 * optional departure date window, and matching flights are listed below. In onCreate the fragment
 * observes two view models; once the airport map loads, launch IATA codes are resolved to airports
 * (or the nearest airport fills the origin), the form is redrawn, and a search may start on its
 * own. Pickers open as separate fragments and report back through onAirportSelected and
 * onDateSelected using request codes 1 to 4. Results arrive through the schedule view model's
 * observer, which toggles the spinner and either fills the list or shows a no-flights dialog.
 */
package pro.bacca.uralairlines.fragments.schedule;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.adapters.ScheduleFlightAdapter;
import pro.bacca.uralairlines.fragments.pickers.AirportPickerFragment;
import pro.bacca.uralairlines.fragments.pickers.AirportPickerFragmentBuilder;
import pro.bacca.uralairlines.fragments.pickers.DatePickerFragment;
import pro.bacca.uralairlines.utils.NearestAirportFinder;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.Toaster;
import pro.bacca.uralairlines.utils.analytics.GoogleAnalyticsTracker;
import pro.bacca.uralairlines.utils.date.DateRange;
import pro.bacca.uralairlines.utils.date.LocalDate;

@FragmentWithArgs
public class ScheduleFragment extends ToolbarFragment implements
        AirportPickerFragment.AirportSelectedListener, DatePickerFragment.DateSelectedListener {
    @Arg(key = "initFromIata", required = false)
    String fromIata;
    @Arg(key = "initToIata", required = false)
    String toIata;
    @Arg(key = "initDateStart", required = false)
    LocalDate dateStart;
    @Arg(key = "initDateEnd", required = false)
    LocalDate dateEnd;
    @Arg(key = "advertisingCompany", required = false)
    String advertisingCompany;
    /**
     * Resolved airports behind the two city fields; assigned only in setFromCity and setToCity,
     * which also sync fromIata and toIata, and read by search and refreshFields.
     */
    Airport fromCity;
    Airport toCity;
    Button searchButton;
    EditText cityFromField;
    EditText cityToField;
    EditText departureSinceField;
    EditText departureUntilField;
    ListView flightsList;
    View progressBar;
    ScheduleFlightAdapter flightsAdapter;
    /**
     * Flights shown by the current adapter; onFlightSelected indexes into it by list position.
     */
    List<JsonScheduledFlight> flights;
    private ScheduleViewModel viewModel;
    @Arg(key = "isFromMenu", required = false)
    boolean fromMenu = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ScheduleViewModel.class);
        AirportsViewModel airportsViewModel = ViewModelProviders.of(this).get(AirportsViewModel.class);

        // onEmpty is treated as the in-progress state, while onSuccess and onError both hide the
        // spinner and restore the search button.
        viewModel.getResult().observe(this, new ResultObserver<ScheduleViewModel.FlightsAndAirports>() {
            @Override
            public void onSuccess(ScheduleViewModel.FlightsAndAirports flightsAndAirports) {
                showLoading(false);
                Map<String, Airport> errorAirports = flightsAndAirports.getAirports();
                // An empty result only shows the dialog; the previous adapter and flights list
                // stay in place.
                if (flightsAndAirports.getFlights().size() == 0) {
                    showNoFlightsDialog();
                } else {
                    flights = flightsAndAirports.getFlights();
                    flightsAdapter =
                            new ScheduleFlightAdapter(
                                    getMainActivity(), flights, errorAirports);
                    flightsList.setAdapter(flightsAdapter);
                }
            }

            @Override
            public void onEmpty() {
                showLoading(true);
            }

            @Override
            public void onError(Exception e) {
                showLoading(false);
                // The error dialog needs both an activity and a view, so it is skipped when either
                // is missing.
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.show(e, getActivity(), getView());
                }
            }
        });
        airportsViewModel.getAirports().observe(this, new ResultObserver<Map<String, Airport>>() {
            @Override
            public void onSuccess(Map<String, Airport> airports) {
                // Order matters: cities must be resolved before the fields are drawn and before
                // searchIfArgsPresent reads the codes. Airport load errors and empty results do
                // nothing, leaving the fields blank.
                applyAirports(airports);
                refreshFields();
                searchIfArgsPresent();
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        airportsViewModel.loadAirports();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Promotion is tracked on every resume while both codes and advertisingCompany are
        // non-empty; the codes may also come from the user's picks, since setFromCity and
        // setToCity overwrite them.
        if (fromIata != null && !fromIata.isEmpty() && toIata != null && !toIata.isEmpty()) {
            if (advertisingCompany != null && !advertisingCompany.isEmpty()) {
                GoogleAnalyticsTracker.trackPromotion(
                        advertisingCompany, getTitle(), fromIata, toIata);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup parent,
                             Bundle savedInstanceState) {
        View view = inflateLayout(layoutInflater, parent, R.layout.schedule_main_fragment);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        cityFromField = (EditText) view.findViewById(R.id.city_from);
        cityToField = (EditText) view.findViewById(R.id.city_to);
        departureSinceField = (EditText) view.findViewById(R.id.departure_since);
        departureUntilField = (EditText) view.findViewById(R.id.departure_until);
        progressBar = view.findViewById(R.id.progressBar);
        ImageButton swapCityButton = (ImageButton) view.findViewById(R.id.swap_cities);
        flightsList = (ListView) view.findViewById(R.id.flightsList);
        searchButton = (Button) view.findViewById(R.id.flights_search_button);

        flightsList.setOnItemClickListener((parent, view1, position, id) ->
                onFlightItemClick(parent, view1, position, id));
        cityFromField.setOnClickListener(view1 -> onCityFromClick(view1));
        cityToField.setOnClickListener(view1 -> onCityToClick(view1));
        swapCityButton.setOnClickListener(view1 -> onSwapClick(view1));
        departureSinceField.setOnClickListener(view1 -> onDepartureSinceClick(view1));
        departureUntilField.setOnClickListener(view1 -> onDepartureUntilClick(view1));
        searchButton.setOnClickListener(view1 -> onSearchClick(view1));
    }

    private void onFlightItemClick(AdapterView<?> parent, View view, int position, long id) {
        onFlightSelected(position);
    }

    /**
     * Request codes 1 and 2 route the picked airport to origin or destination in
     * onAirportSelected.
     */
    private void onCityFromClick(View view) {
        openAirportPicker(1);
    }

    private void onCityToClick(View view) {
        openAirportPicker(2);
    }

    private void onSwapClick(View view) {
        swapCities();
    }

    private void onDepartureSinceClick(View view) {
        openDatePicker(true, false);
    }

    private void onDepartureUntilClick(View view) {
        openDatePicker(false, true);
    }

    private void onSearchClick(View view) {
        search();
    }

    /**
     * Only runs while a view exists. updateSearchButton is called last because hasCityInput reads
     * the text just written.
     */
    void refreshFields() {
        if (getView() != null) {
            cityFromField.setText(fromCity != null ? fromCity.getDisplayName() : null);
            cityToField.setText(toCity != null ? toCity.getDisplayName() : null);
            departureSinceField.setText(formatDate(dateStart));
            departureUntilField.setText(formatDate(dateEnd));
            updateSearchButton();
        }
    }

    /**
     * Because applyAirports runs first and fills fromIata from the nearest airport when none was
     * given, fromIata can be non-empty here without any launch code. Menu launches never
     * auto-search.
     */
    void searchIfArgsPresent() {
        // Search right away when opened with preset cities from outside the menu
        if (!fromMenu && (!TextUtils.isEmpty(fromIata) || !TextUtils.isEmpty(toIata))) {
            search();
        }
    }

    /**
     * A null date maps to null so the field shows no text and the formatter is not called.
     */
    private static String formatDate(LocalDate date) {
        if (date == null) {
            return null;
        }
        return CommonUtils.formatDateOrEmpty(date);
    }

    private void swapCities() {
        // Holds the old origin because setFromCity overwrites fromCity before setToCity needs it.
        // A null side clears that city but keeps its last IATA code.
        Airport f = fromCity;
        setFromCity(toCity);
        setToCity(f);
    }

    private void openAirportPicker(int requestCode) {
        getMainController().add(new AirportPickerFragmentBuilder()
                .build()
                .setResultTarget(this, requestCode));
    }

    /**
     * Request code 3 edits the start date and 4 the end date. The DateRange gets dateStart only
     * when picking the end, and dateEnd only when picking the start; e.g. with dateEnd set and
     * since true, it is built as (null, dateEnd).
     */
    private void openDatePicker(boolean since, boolean until) {
        int requestCode = -1;
        LocalDate until1 = null;
        LocalDate until2 = null;
        if (since) {
            requestCode = 3;
            until1 = dateEnd != null ? dateEnd : null;
        }
        if (until) {
            requestCode = 4;
            until2 = dateStart != null ? dateStart : null;
        }
        DatePickerFragment fragment = DatePickerFragment.newInstance(
                this, requestCode, null,
                new DateRange(until2, until1), null);
        getMainController().add(fragment);
    }

    @Override
    public void onDateSelected(LocalDate date, int requestCode) {
        // Codes other than 3 or 4 are ignored. Picking a date only redraws the form; it does not
        // start a search.
        if (requestCode == 3) {
            dateStart = date;
            refreshFields();
        } else if (requestCode == 4) {
            dateEnd = date;
            refreshFields();
        }
    }

    /**
     * True when at least one city field shows text; this checks the displayed text, not fromCity
     * or toCity.
     */
    private boolean hasCityInput() {
        return !(cityFromField.getText().length() == 0 && cityToField.getText().length() == 0);
    }

    void applyAirports(Map<String, Airport> confirmedAirports) {
        // Codes are uppercased for lookup; a code missing from the map yields a null city while
        // fromIata keeps its value. The origin falls back to the nearest airport when no code was
        // given; the destination has no fallback.
        if (fromIata != null && !fromIata.isEmpty()) {
            setFromCity(confirmedAirports.get(fromIata.toUpperCase()));
        } else {
            setFromCity(NearestAirportFinder.findNearest());
        }
        if (toIata != null && !toIata.isEmpty()) {
            setToCity(confirmedAirports.get(toIata.toUpperCase()));
        }
    }

    /**
     * Spinner and search button swap places, so no second search can be started from the button
     * while loading.
     */
    void showLoading(Boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
        }
    }

    private void search() {
        if (hasCityInput()) {
            String rFrom = fromCity != null ? fromCity.getIata() : null;
            String rTo = toCity != null ? toCity.getIata() : null;
            // Equal codes, including both null, show a toast and send no request, e.g. origin and
            // destination set to the same airport. One null side is passed on as null, so one-city
            // searches are allowed.
            if (TextUtils.equals(rFrom, rTo)) {
                Toaster.showLong(getContext(), R.string.similar_city_error);
                return;
            }
            GoogleAnalyticsTracker.trackSearch(rFrom, rTo);
            viewModel.loadSchedule(rFrom, rTo, dateStart, dateEnd);
        } else {
            Toaster.showLong(getContext(), R.string.please_fill_one_city);
        }
    }

    /**
     * Inflates a custom layout into an AlertDialog; its OK view only dismisses the dialog.
     */
    void showNoFlightsDialog() {
        View alertLayout =
                getMainActivity().getLayoutInflater().inflate(R.layout.alert_ok_alert, null);
        TextView alertOkButton = (TextView) alertLayout.findViewById(R.id.alert_ok);
        TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alert_title);
        TextView alertText = (TextView) alertLayout.findViewById(R.id.alert_text);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(alertLayout);
        final AlertDialog dialog = alert.create();
        alertTitle.setText(R.string.buy_ticket_not_found);
        alertText.setText(R.string.buy_ticket_departure_not_found);
        alertOkButton.setOnClickListener((view) -> dismissDialog(dialog, view));
        dialog.show();
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onAirportSelected(Airport airport, int requestCode) {
        if (requestCode == 1) {
            setFromCity(airport);
        } else if (requestCode == 2) {
            setToCity(airport);
        }
    }

    /**
     * A null airport clears the city but leaves fromIata as it was; every call redraws the form.
     */
    private void setFromCity(Airport airport) {
        fromCity = airport;
        if (fromCity != null) {
            fromIata = fromCity.getIata();
        }
        refreshFields();
    }

    /**
     * Same rules as setFromCity: null keeps the old toIata, and the form is redrawn.
     */
    private void setToCity(Airport airport) {
        toCity = airport;
        if (toCity != null) {
            toIata = toCity.getIata();
        }
        refreshFields();
    }

    public void onFlightSelected(int position) {
        // position comes straight from the list view, which is backed by this same flights list.
        JsonScheduledFlight flight = flights.get(position);
        FlightInfoFragment fragment =
                new FlightInfoFragmentBuilder(flight).build();
        getMainController().add(fragment);
    }

    @Override
    public void setupNavigation() {
        // Inherited navigation fields are assigned before delegating to the superclass.
        showBackButton = false;
        title = getString(R.string.shedule_title);
        navigationItemId = R.id.menu_item_flights_schedule;
        super.setupNavigation();
    }

    public void updateSearchButton() {
        if (hasCityInput()) {
            searchButton.setEnabled(true);
            // Enabled state and background colour follow hasCityInput; refreshFields calls this
            // after each redraw.
            searchButton.setBackgroundColor(getResources().getColor(R.color.background_fill_red));
        } else {
            searchButton.setEnabled(false);
            searchButton.setBackgroundColor(getResources().getColor(R.color.splitter_strip_navmenu));
        }
    }

    @Override
    public String getTitle() {
        // Fixed title passed to promotion tracking in onResume, separate from the localized title
        // set in setupNavigation.
        return "Schedule";
    }
}
