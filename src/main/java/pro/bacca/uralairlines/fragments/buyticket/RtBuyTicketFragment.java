/*
 * Screen for building a flight search: origin and destination airports, one-way or round trip,
 * departure and return dates, and passenger counts. All form data lives in one FareOffer,
 * condition, which each edit replaces with a copy rebuilt through toBuilder(). After each edit,
 * refreshViews() redraws every widget from that copy. The airport picker and the children dialog
 * report back through the two listener interfaces. The adult counter reports through
 * passengerCountListener. The search button checks the required fields and then opens the results
 * fragment with the current offer. condition and roundtrip are Icepick state, and condition may
 * also arrive as an optional fragment argument.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import info.hoang8f.android.segmented.SegmentedGroup;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.search.FareOffer;
import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.fragments.pickers.AirportPickerFragment;
import pro.bacca.uralairlines.fragments.pickers.AirportPickerFragmentBuilder;
import pro.bacca.uralairlines.fragments.buyticket.view.RtAirportPicker;
import pro.bacca.uralairlines.fragments.buyticket.view.RtDatePicker;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.NearestAirportFinder;
import pro.bacca.uralairlines.utils.analytics.FirebaseTracker;
import pro.bacca.uralairlines.utils.analytics.GoogleAnalyticsTracker;
import pro.bacca.uralairlines.utils.date.LocalDate;

@FragmentWithArgs
public class RtBuyTicketFragment extends ToolbarFragment implements
        AirportPickerFragment.AirportSelectedListener,
        ChildrenDialogFragment.PassengerCountsListener {

    /**
     * The current search offer. It is never changed in place: every handler assigns a newly built
     * copy, so other holders of an older instance do not see later edits.
     */
    @Arg(required = false) @State FareOffer condition;

    /**
     * The trip mode is kept apart from condition. A return date in condition only matters to
     * search validation when this is true.
     */
    @State boolean roundtrip = false;
    private Unbinder unbinder;

    /**
     * Wraps the adult-count view, which is looked up by hand rather than bound. It is created
     * again on every onCreateView.
     */
    private PassengerCounterView passengerPicker;

    @BindView(R.id.fromAirportPicker) RtAirportPicker fromAirportPicker;
    @BindView(R.id.swapToFromButton) ImageView swapToFromButton;
    @BindView(R.id.toAirportPicker) RtAirportPicker toAirportPicker;

    @BindView(R.id.childrenPicker) View childrenPicker;
    @BindView(R.id.childrenNumberView) TextView childrenNumberView;

    @BindView(R.id.directFlightDatePicker) RtDatePicker directFlightDatePicker;
    @BindView(R.id.returnFlightDatePicker) RtDatePicker returnFlightDatePicker;

    @BindView(R.id.radioGroup) SegmentedGroup radioGroup;
    @BindView(R.id.returnFlightDateTitle) TextView returnFlightDateTitle;
    @BindView(R.id.datePickersDivider) View datePickersDivider;
    @BindView(R.id.searchButton) Button searchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. A supplied offer sets the trip mode: a return date means
        // round trip. With no offer, a new one is built with default passengers and the nearest
        // airport as origin, and no destination or dates.
        if (savedInstanceState == null) {
            if (condition != null) {
                roundtrip = condition.getReturnDate() != null;
            } else {
                FareOffer.Builder builder = FareOffer.builder();

                PassengerCount passengerCount = PassengerCount.defaultCount();
                builder.setPassengers(passengerCount);

                builder.setFromAirport(NearestAirportFinder.findNearest());

                condition = builder.build();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateLayout(inflater, container, R.layout.rt_buy_ticket_fragment);
        unbinder = ButterKnife.bind(this, root);

        // The adult counter is located with findViewById and handed to PassengerCounterView. Its
        // changes are vetted and stored by passengerCountListener, not by a click handler.
        View passengersPickerView = root.findViewById(R.id.adultsNumberPicker);

        passengerPicker = new PassengerCounterView(passengersPickerView, 0);
        passengerPicker.setChangeValidator(passengerCountListener);

        // Both airport fields open the same picker. The request code carries which field was
        // tapped back to onAirportSelected.
        fromAirportPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAirportSearch(AIRPORT_FROM_REQUEST_CODE, R.string.rt_city_dialog_title_from);
            }
        });
        toAirportPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAirportSearch(AIRPORT_TO_REQUEST_CODE, R.string.rt_city_dialog_title_to);
            }
        });

        swapToFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swapped offer replaces condition, then the form is redrawn, so both pickers
                // show the exchanged airports.
                condition = condition.swapAirports();
                refreshViews();
            }
        });

        childrenPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildrenDialog();
            }
        });

        directFlightDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDepartureDatePicker();
            }
        });

        returnFlightDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReturnDatePicker();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This local shadows the field. Any checked id other than rtScRoundtrip counts as
                // one-way.
                boolean roundtrip = checkedId == R.id.rtScRoundtrip;
                setRoundtrip(roundtrip);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFlights();
            }
        });

        // The checked-change listener is already set, so checking the segment here fires it
        // whenever the id changes. That calls setRoundtrip with the same mode. For one-way, this
        // also clears the return date.
        refreshViews();

        return root;
    }

    @Override public void onResume() {
        super.onResume();

        // Reports a promotion view only when the offer has a non-empty fare id. A missing or empty
        // IATA code on one side is sent as "*". For example, an origin code with no destination is
        // sent as (origin, "*"), and with neither code nothing is sent.
        if (condition != null && condition.getFareId() != null && !condition.getFareId().isEmpty()) {
            String fromIata = null;
            Airport fromAirport = condition.getFromAirport();
            if (fromAirport != null && !TextUtils.isEmpty(condition.getFromAirport().getIata())) {
                fromIata = condition.getFromAirport().getIata();
            }

            String toIata = null;
            if (condition.getToAirport() != null && !TextUtils.isEmpty(condition.getToAirport().getIata())) {
                toIata = condition.getToAirport().getIata();
            }

            // Track only if we have some airports
            if (fromIata != null || toIata != null) {
                if (fromIata == null) {
                    fromIata = "*";
                }

                if (toIata == null) {
                    toIata = "*";
                }
                GoogleAnalyticsTracker.trackPromotion(condition.getFareId(), getTitle(), fromIata, toIata);
            }
        }
    }

    /**
     * Redraws the whole form from condition and roundtrip. It needs the bound views, so it only
     * works between onCreateView and onDestroyView. Re-checking an already checked segment does
     * not fire the listener again, so the redraw does not loop.
     */
    private void refreshViews() {
        int roundtripId = isRoundtrip() ? R.id.rtScRoundtrip : R.id.rtScOneway;
        radioGroup.check(roundtripId);

        // For one-way trips, the return title, divider and picker are GONE, not just hidden, so
        // they take no space.
        int roundtripFieldVisibility = isRoundtrip() ? View.VISIBLE : View.GONE;
        returnFlightDateTitle.setVisibility(roundtripFieldVisibility);
        datePickersDivider.setVisibility(roundtripFieldVisibility);
        returnFlightDatePicker.setVisibility(roundtripFieldVisibility);

        fromAirportPicker.setAirport(condition.getFromAirport());
        toAirportPicker.setAirport(condition.getToAirport());

        PassengerCount passengerCount = condition.getPassengers();
        passengerPicker.setValue(passengerCount.getAdults());

        // The children field shows children and infants together. For example, 1 child and 2
        // infants display "2" + "1" = "3".
        int numberOfChildren = passengerCount.getChildren() + passengerCount.getInfants();
        childrenNumberView.setText(Integer.toString(numberOfChildren));

        directFlightDatePicker.setDate(condition.getDepartureDate());
        returnFlightDatePicker.setDate(condition.getReturnDate());
    }

    /**
     * Builds a candidate PassengerCount with the new adult number. If the count is valid, it
     * stores the count in condition and returns true. Otherwise condition is left untouched and
     * false tells the counter the change is not allowed. It does not redraw the form.
     */
    private PassengerCounterView.CounterChangeValidator passengerCountListener = new PassengerCounterView.CounterChangeValidator() {
        @Override
        public boolean isValueAllowed(final PassengerCounterView counterView, final int oldValue, final int newValue) {
            PassengerCount.Builder builder = condition.getPassengers().toBuilder();
            PassengerCount count = builder.setAdults(newValue).build();

            boolean allowed = count.isValid();
            if (allowed) {
                condition = condition.toBuilder().setPassengers(count).build();
            }

            return allowed;
        }
    };

    /**
     * Distinct values 1 and 2, compared by equality in onAirportSelected.
     */
    private static final int AIRPORT_FROM_REQUEST_CODE = 0x01 << 0;
    private static final int AIRPORT_TO_REQUEST_CODE = 0x01 << 1;

    private void showAirportSearch(final int requestCode, final int titleResourceId) {
        // This fragment is the result target, so the chosen airport comes back through
        // onAirportSelected with the same request code.
        AirportPickerFragment fragment = new AirportPickerFragmentBuilder().withCustomTitle(titleResourceId).build()
                .setResultTarget(this, requestCode);

        getMainController().add(fragment);
    }

    private void showChildrenDialog() {
        FragmentManager fm = getFragmentManager();
        // The dialog starts from the current passenger counts. This fragment is its target, and
        // the result arrives in onPassengerCountsSelected.
        ChildrenDialogFragment dialog = new ChildrenDialogArgs(condition.getPassengers()).build()
                .withTarget(RtBuyTicketFragment.this);
        dialog.show(fm, "ChildrenDialog");
    }

    private void showDepartureDatePicker() {
        // The picker opens on the current departure date. Today is passed as the minimum date, and
        // the return date goes in the slot where the return picker passes null.
        LocalDate dateFrom = condition.getDepartureDate();
        LocalDate minDate = LocalDate.today();
        LocalDate dateTo = condition.getReturnDate();
        DatePickerDialog.OnDateSetListener listener = (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
            onDepartureDateSet(view, year, monthOfYear, dayOfMonth);
        };

        CommonUtils.showDatePicker(dateFrom, listener, getContext(), dateTo, minDate);
    }

    private void onDepartureDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker reports months from 0, so +1 is needed. For example, March arrives as 2 and
        // is stored as month 3.
        LocalDate date = new LocalDate(year, monthOfYear + 1, dayOfMonth);
        condition = condition.toBuilder().setDepartureDate(date).build();

        refreshViews();
    }

    private void showReturnDatePicker() {
        LocalDate dateFrom = condition.getReturnDate();
        // The picker opens on the return date, or on the departure date if no return date is set.
        // The earliest date is the departure date, or today if none is chosen yet.
        dateFrom = dateFrom != null ? dateFrom : condition.getDepartureDate();
        LocalDate minDate = condition.getDepartureDate() != null ? condition.getDepartureDate(): LocalDate.today();

        LocalDate date = null;

        DatePickerDialog.OnDateSetListener listener = (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
            onReturnDateSet(view, year, monthOfYear, dayOfMonth);
        };

        CommonUtils.showDatePicker(dateFrom, listener, getContext(), date, minDate);
    }

    private void onReturnDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        LocalDate date = new LocalDate(year, monthOfYear + 1, dayOfMonth);

        // Setting a return date here does not change roundtrip. This picker is only reachable
        // while its view is visible, which means round trip.
        condition = condition.toBuilder().setReturnDate(date).build();

        refreshViews();
    }

    @Override
    public void onAirportSelected(Airport airport, final int requestCode) {
        // The request code picks which end of the trip gets the airport. An unknown code changes
        // nothing but still redraws.
        if (requestCode == AIRPORT_FROM_REQUEST_CODE) {
            condition = condition.toBuilder().setFromAirport(airport).build();
        } else if (requestCode == AIRPORT_TO_REQUEST_CODE) {
            condition = condition.toBuilder().setToAirport(airport).build();
        }

        refreshViews();
    }

    @Override
    public void onPassengerCountsSelected(PassengerCount passengerCount) {
        // Replaces the whole passenger count, adults included, with the dialog's result.
        condition = condition.toBuilder().setPassengers(passengerCount).build();
        refreshViews();
    }

    @Override
    public void setupNavigation() {
        showBackButton = false;
        title = getString(R.string.rt_buy_ticket_fragment_title);
        navigationItemId = R.id.menu_item_ticket_search;
        super.setupNavigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null. refreshViews must not run again until
        // the next onCreateView binds them.
        unbinder.unbind();
    }

    private boolean isRoundtrip() {
        return roundtrip;
    }

    private void setRoundtrip(final boolean roundtrip) {
        this.roundtrip = roundtrip;
        // Switching to one-way drops any return date, so a later search does not carry it.
        // Switching back to round trip leaves the return date empty until one is picked.
        if (!roundtrip) {
            condition = condition.toBuilder().setReturnDate((LocalDate) null).build();
        }
        refreshViews();
    }

    private void searchFlights() {
        // Origin, destination and departure date are always required. A return date is required
        // only for round trips. A gap shows a toast and the form stays open.
        if (condition.getFromAirport() == null ||
            condition.getToAirport() == null ||
            condition.getDepartureDate() == null ||
            (roundtrip && condition.getReturnDate() == null)) {

            Toast.makeText(getActivity(), R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        // The search is logged, then the results fragment is opened with the current offer.
        FirebaseTracker.logTicketsSearch(condition);
        RtTicketSearchResultsFragment nextFragment = new RtTicketSearchResultsFragmentBuilder(this.condition).build();

        getMainController().add(nextFragment);
    }

    /**
     * This fixed name is the screen name given to trackPromotion in onResume. The toolbar title is
     * set separately in setupNavigation.
     */
    @Override public String getTitle() {
        return "BuyTickets";
    }
}
