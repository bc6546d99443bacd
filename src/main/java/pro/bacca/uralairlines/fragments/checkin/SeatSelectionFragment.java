/*
 * Shows the passengers picked for check-in, each with the selected flight's details and a
 * suggested seat, and lets each passenger open an HTML seat map in a WebView. Seats chosen on the
 * page come back through a JavaScript bridge and are written into the seat map's suggested-seats
 * map, keyed by passenger product id. That map is read again when the list is rebuilt, and when
 * checking that every non-infant passenger has a seat before the session and seat map go on to the
 * passenger data screen. Airport names reach the flight rows only after the base class hands over
 * its airport map.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.ArrayList;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.AirportsBaseFragment;
import pro.bacca.uralairlines.model.RegistrationSession;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.LoadingWebViewClient;
import pro.bacca.uralairlines.utils.SdkVersion;
import pro.bacca.uralairlines.utils.date.LocalDate;

@FragmentWithArgs
public class SeatSelectionFragment extends AirportsBaseFragment {

    /**
     * Supplies the selected passenger indexes, the passenger list and the selected flight that
     * every row is built from.
     */
    @State
    @Arg
    RegistrationSession registrationData;

    /**
     * Its suggested-seats map is both read by the rows and written by the page bridge, and its
     * HTML is the page loaded into the WebView; the map travels on to the next screen with any
     * seats picked on the page.
     */
    @State
    @Arg
    JsonRegistrationSeatMapResponse seatMap;

    WebView webView;
    View loadingView;
    View webViewRoot;
    /**
     * Set on the first seat map request, so later requests only switch the passenger on the page
     * that is already loaded.
     */
    private boolean webViewLoaded = false;
    private View infoPart;
    private View webViewPart;
    private LinearLayout passengerListContainer;

    /**
     * Holds the departure and arrival views of the rows now on screen, so the airport callbacks
     * can fill every row at once.
     */
    ArrayList<TextView> flightFromViews;
    ArrayList<TextView> flightToViews;
    /** The last airport map loaded, so rows rebuilt later get their airport names too. */
    Map<String, Airport> airports;
    Button selectSeatsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        final ViewGroup root = (ViewGroup) inflateLayout(inflater, container, R.layout.checkin_seat_selection_fragment);

        infoPart = root.findViewById(R.id.checkin_seatmap_information_part);
        webViewPart = root.findViewById(R.id.checkin_seatmap_webview_part);
        passengerListContainer = (LinearLayout) root.findViewById(R.id.passenger_list_placeholder);
        webView = (WebView) root.findViewById(R.id.checkin_seatmap_webview);
        loadingView = root.findViewById(R.id.checkin_seatmap_webview_loading);
        webViewRoot = root.findViewById(R.id.checkin_seatmap_webview_root);
        // Created before populatePassengerList runs, because bindFlightInfo adds each row's views
        // to these lists.
        flightFromViews = new ArrayList<>();
        flightToViews = new ArrayList<>();

        selectSeatsButton = (Button) root.findViewById(R.id.checkin_seats_selected_button);
        selectSeatsButton.setOnClickListener(v -> onSelectSeatsClicked(v));
        populatePassengerList(inflater);

        Button nextButton = (Button) root.findViewById(R.id.checkin_next_button);
        nextButton.setOnClickListener(v -> onNextClicked(v));

        return root;
    }

    private void onSelectSeatsClicked(View v) {
        showSeatInfo();
    }

    private void onNextClicked(View v) {
        openFillPassengerData();
    }

    /**
     * Rebuilds every row from scratch, in the order of the session's selected indexes. Clearing
     * the container and both view lists first keeps a rebuild from leaving duplicate rows, or old
     * views that the airport callbacks would still update.
     */
    private void populatePassengerList(LayoutInflater inflater) {
        passengerListContainer.removeAllViews();
        flightFromViews.clear();
        flightToViews.clear();
        for (Integer i : registrationData.getSelectedIndexes()) {
            JsonRegistrationPassengerFlightInfo passenger = registrationData.getPassengers().get(i);
            View element = inflater.inflate(R.layout.checkin_passenger_list_element, passengerListContainer, false);
            TextView seatNumber = (TextView) element.findViewById(R.id.seat_number);
            Button changeSeatsButton = (Button) element.findViewById(R.id.checkin_change_seats_button);

            bindFlightInfo(element);

            ((TextView) element.findViewById(R.id.name)).setText(getPassengerName(passenger));
            ((TextView) element.findViewById(R.id.ticket_class)).setText(passenger.getServiceClass());

            String seatNumberString;
            // Infants get the label "INF" instead of a seat lookup, so their text is never empty
            // and their button reads as a seat change.
            if (passenger.getType() == JsonPassengerType.INFANT) {
                seatNumberString = "INF";
            } else {
                seatNumberString = seatMap.getSuggestedSeats().get(passenger.getProductId());
            }
            seatNumber.setText(seatNumberString);
            // An empty suggested seat shows the select label; any seat, such as "12A", shows the
            // change label.
            if (seatNumberString.isEmpty()) {
                changeSeatsButton.setText(R.string.select_seat);
            } else {
                changeSeatsButton.setText(R.string.change_seat);
            }
            // Captured per row, so each button opens the map for its own passenger.
            final String productId = passenger.getProductId();
            changeSeatsButton.setOnClickListener(v -> onChangeSeatsClicked(productId, v));
            passengerListContainer.addView(element);
        }
    }

    private void onChangeSeatsClicked(String productId, View v) {
        showSeatMap(productId);
    }

    /**
     * Surname first, then a space and the given name.
     */
    private String getPassengerName(JsonRegistrationPassengerFlightInfo passenger) {
        String paxName = passenger.getSurname() + " " + passenger.getName();
        return paxName;
    }

    /**
     * Moves on only when areAllSeatsSelected passes, and that method has already shown a toast
     * when it fails. Otherwise it hands the session and the seat map, including any seats written
     * by the page, to the passenger data screen.
     */
    void openFillPassengerData() {
        if (!areAllSeatsSelected()) {
            return;
        }
        FillPassengerDataFragment frag = FillPassengerDataFragmentArgs.create(this.registrationData, this.seatMap);
        getMainController().add(frag);
    }

    /**
     * Stops at the first selected passenger without a seat, so only that passenger is named in the
     * toast.
     */
    private boolean areAllSeatsSelected() {
        for (Integer i : registrationData.getSelectedIndexes()) {
            JsonRegistrationPassengerFlightInfo passenger = registrationData.getPassengers().get(i);
            if (!hasSeatOrInfant(passenger)) {
                String message = getString(R.string.select_seat_of_passenger_format, getPassengerName(passenger));
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Infants need no seat of their own; every other passenger needs a non-empty entry under their
     * product id.
     */
    private boolean hasSeatOrInfant(JsonRegistrationPassengerFlightInfo passenger) {
        if (passenger.getType() == JsonPassengerType.INFANT) {
            return true;
        }
        String seat = this.seatMap.getSuggestedSeats().get(passenger.getProductId());
        return !seat.isEmpty();

    }

    /**
     * Hides the info pane and shows the web pane. On the first call it sets up the WebView, loads
     * the page and selects the passenger once loading has finished; later calls tell the loaded
     * page to select the passenger directly.
     */
    void showSeatMap(String passengerId) {
        infoPart.setVisibility(View.GONE);
        webViewPart.setVisibility(View.VISIBLE);
        if (webViewLoaded) {
            webView.loadUrl("javascript:selectPassenger('" + passengerId + "')");
            webViewRoot.getLayoutParams().height = 1;
            return;
        }
        SdkVersion.logSdkVersion();

        // The seat map page is laid out for a width of 320
        float scale = (float) infoPart.getWidth() / (float) 320;
        // For example, an info pane 640 pixels wide gives a scale of 2, so the initial scale is
        // 200 percent.
        float percentage = 100 * scale;
        webView.setInitialScale((int) percentage);
        // JavaScript must be on both for the selectPassenger calls and for the page to reach the
        // bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);

        JavascriptBridge bridge = new JavascriptBridge(webView);
        // The page calls the bridge through the global object name "Android".
        webView.addJavascriptInterface(bridge, "Android");

        // The HTML comes from the seat map response and has no base URL; the MIME type is left to
        // the default.
        webView.loadDataWithBaseURL(null, seatMap.getHtml(), null, "UTF8", null);
        webView.setWebViewClient(new LoadingWebViewClient(webView, loadingView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses the passenger id from the first call, the one that triggered the page load.
                SeatSelectionFragment.this.webView.loadUrl("javascript:selectPassenger('" + passengerId + "')");
            }
        });
        // Set once loading has started, not when the page finishes, so any later call takes the
        // reselect path.
        webViewLoaded = true;
    }

    /**
     * Object handed to the page, through which it reports the seats chosen for a passenger.
     */
    private class JavascriptBridge {
        WebView webView;

        public JavascriptBridge(WebView webView) {
            this.webView = webView;
        }

        /**
         * Only methods with this annotation can be called from the page. They run on a WebView
         * thread, not the UI thread, so the write runs on the UI thread.
         */
        @JavascriptInterface
        public void onSeatSelectionChanged(String passengerId, String selectedSeats) {
            // The new seat string replaces whatever was stored for that passenger id; the rows
            // show it only after showSeatInfo rebuilds them.
            getMainActivity().runOnUiThread(() -> seatMap.getSuggestedSeats().put(passengerId, selectedSeats));
        }
    }

    /**
     * Rebuilding the list picks up the seats that the page wrote through the bridge; the new rows
     * get the airport names already loaded.
     */
    void showSeatInfo() {
        infoPart.setVisibility(View.VISIBLE);
        webViewPart.setVisibility(View.GONE);
        populatePassengerList(LayoutInflater.from(getMainActivity()));
        // Rebuilt rows start without airport names, so the stored map is applied again; it is null
        // until the base class has delivered one.
        if (airports != null) {
            onAirportsLoaded(airports);
        }
    }

    /**
     * Fills one row with the selected flight's date (parsed, then formatted as day and month), its
     * flight number and its times. It then registers the row's airport views so the airport
     * callbacks can fill them later.
     */
    private void bindFlightInfo(View flightInfo) {
        JsonRegistrationFlight flight = registrationData.getSelectedFlight();
        String date = flight.getFlightDate();
        TextView dateView = (TextView) flightInfo.findViewById(R.id.flight_date);
        LocalDate localDate = LocalDate.parseOrNull(date);
        dateView.setText(CommonUtils.formatDayMonth(localDate));

        ((TextView) flightInfo.findViewById(R.id.flight_info)).setText("U6-" + flight.getFlightNum());
        ((TextView) flightInfo.findViewById(R.id.flight_date_from)).setText(flight.getDepartureTime());
        ((TextView) flightInfo.findViewById(R.id.flight_date_to)).setText(flight.getArrivalTime());

        TextView flightFrom = (TextView) flightInfo.findViewById(R.id.flight_from);
        TextView flightTo = (TextView) flightInfo.findViewById(R.id.flight_to);
        flightFromViews.add(flightFrom);
        flightToViews.add(flightTo);
    }

    @Override
    protected void onLoadComplete() {
        // Puts a "..." placeholder in every registered airport view.
        for (TextView flightFrom : flightFromViews) {
            flightFrom.setText("...");
        }
        for (TextView flightTo : flightToViews) {
            flightTo.setText("...");
        }
    }

    @Override
    protected void onAirportsLoaded(Map<String, Airport> airportMap) {
        // Kept so showSeatInfo can name the airports again after a rebuild.
        airports = airportMap;
        for (TextView flightFrom : flightFromViews) {
            // Every row shows the same flight, so each one gets the same departure and arrival
            // names, looked up by IATA code.
            flightFrom.setText(airportMap.get(registrationData.getSelectedFlight().getDepartureAirportIata()).getDisplayName());
        }
        for (TextView flightTo : flightToViews) {
            flightTo.setText(airportMap.get(registrationData.getSelectedFlight().getArrivalAirportIata()).getDisplayName());
        }
    }

    @Override
    public void setupNavigation() {
        // The back button flag and the title are set before the parent's navigation setup runs.
        showBackButton = true;
        title = getString(R.string.hint_checkin_seat_selection_title);
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        // A fixed screen tag, separate from the visible title set in setupNavigation.
        return "CheckIn/SelectSeats";
    }
}
