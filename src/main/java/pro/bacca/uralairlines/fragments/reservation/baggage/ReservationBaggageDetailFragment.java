/*
 * Lets a passenger pick up to three checked bags for one ticket and writes the choice to the
 * booking model. The choice covers either one flight segment or a whole outbound or return
 * direction. onCreateView binds the views and builds a BagChooserCoordinator with blocking rules.
 * onAirportsLoaded then fills the three BagChooserViews from the service catalog, restores earlier
 * picks and draws the summary, and every chooser change recomputes that summary. The done button
 * saves each unblocked chooser, shows a dialog while a preference flag is unset, and then clears
 * the main controller.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonLuggageService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonLuggageType;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServicePrice;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.base.ui.baggage.BagChooserCoordinator;
import pro.bacca.uralairlines.base.ui.baggage.BagChooserView;
import pro.bacca.uralairlines.base.ui.baggage.rules.DownBlockRule;
import pro.bacca.uralairlines.base.ui.baggage.rules.FirstStepBlockRule;
import pro.bacca.uralairlines.base.ui.baggage.rules.LockFirstRule;
import pro.bacca.uralairlines.base.ui.baggage.rules.Rule;
import pro.bacca.uralairlines.base.ui.baggage.rules.SecondStepBlockRule;
import pro.bacca.uralairlines.services.BookingServices;
import pro.bacca.uralairlines.fragments.reservation.base.ServiceCatalogFragment;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.fragments.reservation.helpers.ReservationPreferences;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationMainDirectionViewWrapper;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationPassengerInfoWrapper;
import pro.bacca.uralairlines.new_dialog.BaseDialog;
import pro.bacca.uralairlines.new_dialog.DialogFactory;
import pro.bacca.uralairlines.utils.CurrencyFormatter;

@FragmentWithArgs
public class ReservationBaggageDetailFragment extends ServiceCatalogFragment implements BagChooserView.ChangeListener {

    /**
     * ticket and outbound are required arguments; flight is optional, and when it is null the
     * screen covers the whole direction chosen by outbound instead of one segment.
     */
    @Arg JsonBookingTicket ticket;
    @Arg(required = false) JsonBookingTicketFlight flight;
    @Arg boolean outbound;

    @BindView(R.id.reservation_baggage_flight)
    ViewGroup directionContainer;
    @BindView(R.id.reservation_baggage_btn)
    View doneBtn;
    @BindView(R.id.reservation_baggage_scroll)
    ScrollView scrollView;
    @BindView(R.id.reservation_baggage_chooser_first)
    BagChooserView choosersFirstView;
    @BindView(R.id.reservation_baggage_chooser_second)
    BagChooserView choosersSecondView;
    @BindView(R.id.reservation_baggage_chooser_third)
    BagChooserView choosersThirdView;


    private ReservationMainDirectionViewWrapper mainDirectionWrapper;
    private ReservationPassengerInfoWrapper passengerInfoWrapper;
    private DirectionViewWrapper directionWrapper;
    private BagChooserCoordinator baggageController;
    /**
     * Per-type value passed as the last argument of addStep when fillChooser adds a step for a
     * service of that type.
     */
    HashMap<JsonLuggageType, Integer> maxWeights = new HashMap<JsonLuggageType, Integer>() {
        {
            put(JsonLuggageType.SMALL, 25);
            put(JsonLuggageType.MIDDLE, 50);
            put(JsonLuggageType.BIG, 100);
        }
    };
    /**
     * Keeps the three choosers in position order, so index i matches bag number i + 1 in
     * saveBaggage and the catalog list picked in setupChoosers.
     */
    private BagChooserView[] chooserViews = new BagChooserView[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field used below is not assigned in this class, so the superclass call has to
        // run before binding.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        mainDirectionWrapper = new ReservationMainDirectionViewWrapper(view);
        passengerInfoWrapper = new ReservationPassengerInfoWrapper(view);
        passengerInfoWrapper.hideOperationContainer();
        passengerInfoWrapper.hideDateContainer();
        passengerInfoWrapper.showPriceContainer();

        // The array is filled only after ButterKnife.bind, so it holds the bound views rather than
        // nulls; the coordinator gets this same array.
        chooserViews[0] = choosersFirstView;
        chooserViews[1] = choosersSecondView;
        chooserViews[2] = choosersThirdView;
        // The rules are added in this order: DownBlockRule first, then a first-bag rule if the
        // catalog has a first-bag list, then SecondStepBlockRule. The first-bag rule is
        // LockFirstRule when that list has a SMALL service with FREE_SERVICE status, and
        // FirstStepBlockRule otherwise.
        baggageController = new BagChooserCoordinator(
                chooserViews,
                new ArrayList<Rule>() {{
                    add(new DownBlockRule(flight));
                    if (serviceCatalog.getFirstBag() != null) {
                        boolean anyFreeBag = false;
                        for (JsonLuggageService jsonService : serviceCatalog.getFirstBag()) {
                            if (jsonService.getPrice().getStatus() == JsonServiceStatus.FREE_SERVICE
                                    && jsonService.getLuggageType() == JsonLuggageType.SMALL) {
                                anyFreeBag = true;
                                break;
                            }
                        }
                        if (anyFreeBag) {
                            add(new LockFirstRule(flight));
                        } else {
                            add(new FirstStepBlockRule(flight));
                        }
                    }
                    add(new SecondStepBlockRule(flight));

                }}
        );

        // The choosers are filled later, in onAirportsLoaded, not here.
        reloadAirports();
        return view;
    }

    /**
     * Value passed as the first argument of addStep: SMALL gives 10, MIDDLE 23, BIG 32, and any
     * other type 0.
     */
    public static int getFreeAllowance(JsonLuggageType type) {
        int result = 0;
        switch (type) {
            case SMALL:
                result = 10;
                break;
            case MIDDLE:
                result = 23;
                break;
            case BIG:
                result = 32;
                break;
        }
        return result;
    }

    @Override
    protected void onAirportsLoaded() {
        // The order matters: setupDirection creates directionWrapper, which updateSummary writes
        // to, and setupChoosers adds the steps that updateSummary and applyRules read.
        mainDirectionWrapper.bindTicketBooking(booking, ticket, airports, themed);
        passengerInfoWrapper.bindTicket(ticket, outbound);

        setupDirection(this.flight);
        setupChoosers();
        updateSummary();
        baggageController.applyRules();
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Writes each unblocked chooser to the booking model as bag position 1, 2 or 3, and leaves
     * blocked choosers untouched. A position is set only when all three hold: a catalog service
     * matches the current step's type, the step is not the placeholder at index 0, and the service
     * is not free luggage. Otherwise the position is reset. With a flight argument, the
     * flight-level calls and a list filtered to that flight are used; without one, the
     * direction-level calls and the whole catalog list.
     */
    public void saveBaggage() {
        if (!choosersFirstView.isBlocked()) {
            // With no flight argument, findServiceByType searches the whole catalog list, so a
            // type offered on several flights resolves to its first entry in catalog order.
            JsonLuggageService service = findServiceByType(this.flight == null ? this.serviceCatalog.getFirstBag() : filterByFlight(this.flight.getFlightNum(), this.serviceCatalog.getFirstBag()), choosersFirstView.getCurrentStep().getType());
            if (service != null && choosersFirstView.getCurrentStepIndex() != 0 && !BookingServiceChecks.isFreeLuggage(service)) {
                if (this.flight != null) {
                    bookingModel.setFlightLuggage(ticket, this.flight, 1, service.getLuggageType(), this.serviceCatalog.getFirstBag());
                } else {
                    bookingModel.setLuggage(ticket, outbound, 1, service.getLuggageType(), this.serviceCatalog.getFirstBag());
                }
            } else {
                if (this.flight != null) {
                    bookingModel.resetFlightLuggage(ticket, this.flight, 1);
                } else {
                    bookingModel.resetLuggage(ticket, outbound, 1);
                }
            }

        }
        if (!choosersSecondView.isBlocked()) {
            JsonLuggageService service = findServiceByType(this.flight == null ? this.serviceCatalog.getSecondBag() : filterByFlight(this.flight.getFlightNum(), this.serviceCatalog.getSecondBag()), choosersSecondView.getCurrentStep().getType());
            if (service != null && choosersSecondView.getCurrentStepIndex() != 0 && !BookingServiceChecks.isFreeLuggage(service)) {
                if (this.flight != null) {
                    bookingModel.setFlightLuggage(ticket, this.flight, 2, service.getLuggageType(), this.serviceCatalog.getSecondBag());
                } else {
                    bookingModel.setLuggage(ticket, outbound, 2, service.getLuggageType(), this.serviceCatalog.getSecondBag());
                }
            } else {
                if (this.flight != null) {
                    bookingModel.resetFlightLuggage(ticket, this.flight, 2);
                } else {
                    bookingModel.resetLuggage(ticket, outbound, 2);
                }
            }

        }
        if (!choosersThirdView.isBlocked()) {
            JsonLuggageService service = findServiceByType(this.flight == null ? this.serviceCatalog.getThirdBag() : filterByFlight(this.flight.getFlightNum(), this.serviceCatalog.getThirdBag()), choosersThirdView.getCurrentStep().getType());
            if (service != null && choosersThirdView.getCurrentStepIndex() != 0 && !BookingServiceChecks.isFreeLuggage(service)) {
                if (this.flight != null) {
                    bookingModel.setFlightLuggage(ticket, this.flight, 3, service.getLuggageType(), this.serviceCatalog.getThirdBag());
                } else {
                    bookingModel.setLuggage(ticket, outbound, 3, service.getLuggageType(), this.serviceCatalog.getThirdBag());
                }
            } else {
                if (this.flight != null) {
                    bookingModel.resetFlightLuggage(ticket, this.flight, 3);
                } else {
                    bookingModel.resetLuggage(ticket, outbound, 3);
                }
            }
        }
    }

    /**
     * Saves first. The first time, it sets the flag before showing the completion dialog and
     * leaves clearAll to the dialog's cancel listener; the dialog's button only dismisses. Once
     * the flag is set, it clears the main controller at once.
     */
    @OnClick(R.id.reservation_baggage_btn)
    public void onDoneClick() {
        saveBaggage();
        if (!ReservationPreferences.isBagDoneDialogShown()) {
            ReservationPreferences.setBagDoneDialogShown(true);
            DialogFactory.createImageTextDialog(getActivity(),
                    getString(R.string.reservation_bag_done_dialog_title),
                    getString(R.string.reservation_bag_done_dialog_text),
                    R.drawable.baggage_done_dialog_icon)
                    .setButton(getString(R.string.reservation_bag_done_dialog_btn), ReservationBaggageDetailFragment::dismissDialog)
                    .setCancelListener(this::onDialogDismissed)
                    .showDialog(getActivity());
        } else {
            getMainController().clearAll();
        }
    }

    private void onDialogDismissed(BaseDialog dialog) {
        getMainController().clearAll();
    }

    /**
     * The wrapper is kept both in the field and as the container's tag. A flight argument shows
     * that segment's airports; otherwise the whole direction of the ticket is shown.
     */
    private void setupDirection(JsonBookingTicketFlight flight) {
        directionWrapper = new DirectionViewWrapper(directionContainer);
        directionContainer.setTag(directionWrapper);

        if (flight != null) {
            directionWrapper.setFlight(flight);
        } else {
            directionWrapper.setTicket(ticket);
        }
    }

    /**
     * Each chooser calls this through the listener registered in setupChoosers.
     */
    @Override
    public void onChanged() {
        updateSummary();
    }

    /**
     * Indexes 0 to 2 map to the catalog's first, second and third bag lists; a null or empty list
     * blocks that chooser, and any other list fills it with steps.
     */
    private void setupChoosers() {
        for (int i = 0; i < chooserViews.length; i++) {
            BagChooserView view = chooserViews[i];
            view.setOnChangeListener(this);
            List<JsonLuggageService> data = null;
            switch (i) {
                case 0:
                    data = serviceCatalog.getFirstBag();
                    break;
                case 1:
                    data = serviceCatalog.getSecondBag();
                    break;
                case 2:
                    data = serviceCatalog.getThirdBag();
                    break;
            }
            if (data != null && data.size() > 0) {
                view.setBlocked(false);
                fillChooser(view, data);
            } else {
                view.setBlocked(true);
            }
        }

        // Restores earlier choices from the booking model. With no flight argument it uses the
        // first of the ticket's flights; with one, the flight matching its number. If none is
        // found, each chooser keeps the step fillChooser left and the done button's visibility is
        // not changed.
        BookingServices.FlightServices flight;
        if (this.flight == null) {
            List<BookingServices.FlightServices> flights = bookingModel.getFlights(ticket);
            flight = (flights == null || flights.size() <= 0) ? null : flights.get(0);
        } else {
            flight = bookingModel.getFlight(ticket, this.flight.getFlightNum());
        }
        if (flight != null) {
            if (flight.lastFirstBag() != null) {
                // Moves to the step whose type matches the stored bag, or to step 0 if none does.
                // If the stored bag is not available luggage, the chooser is marked accepted with
                // that step's position and weight.
                choosersFirstView.setCurrentStep(findStepIndex(choosersFirstView, flight.lastFirstBag().getLuggageType()));
                if (!BookingServiceChecks.isAvailableLuggage(flight.lastFirstBag())) {
                    choosersFirstView.setAcceptedDetails(true, choosersFirstView.getCurrentStep().getPosition(), choosersFirstView.getCurrentStep().getWeight());
                }
            }
            if (flight.lastSecondBag() != null) {
                choosersSecondView.setCurrentStep(findStepIndex(choosersSecondView, flight.lastSecondBag().getLuggageType()));
                if (!BookingServiceChecks.isAvailableLuggage(flight.lastSecondBag())) {
                    choosersSecondView.setAcceptedDetails(true, choosersSecondView.getCurrentStep().getPosition(), choosersSecondView.getCurrentStep().getWeight());
                }
            }
            if (flight.lastThirdBag() != null) {
                choosersThirdView.setCurrentStep(findStepIndex(choosersThirdView, flight.lastThirdBag().getLuggageType()));
                if (!BookingServiceChecks.isAvailableLuggage(flight.lastThirdBag())) {
                    choosersThirdView.setAcceptedDetails(true, choosersThirdView.getCurrentStep().getPosition(), choosersThirdView.getCurrentStep().getWeight());
                }
            }
            // The done button is hidden only when every chooser is accepted or blocked. For
            // example, first accepted, second blocked and third neither leaves it visible.
            boolean readyToSubmit = true;
            for (BagChooserView view : chooserViews) {
                if (!(view.isAccepted() || view.isBlocked())) {
                    readyToSubmit = false;
                }
            }
            doneBtn.setVisibility(readyToSubmit ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Returns the index of the first typed step whose type equals the given one. If nothing
     * matches, including for a null type, it returns 0, the placeholder's index.
     */
    public static int findStepIndex(BagChooserView chooserView, JsonLuggageType type) {
        for (BagChooserView.BagStep step : chooserView.getSteps()) {
            if (step.getType() != null) {
                if (step.getType() == type) {
                    return chooserView.getSteps().indexOf(step);
                }
            }
        }
        return 0;
    }

    /**
     * Returns a new list of the services whose flight number matches flightNum, ignoring case,
     * sorted by luggage type in the enum's declaration order. A null flightNum means the first
     * service's flight number, so data must then be non-empty.
     */
    private List<JsonLuggageService> filterByFlight(String flightNum, List<JsonLuggageService> data) {
        List<JsonLuggageService> result = new ArrayList<>();
        if (flightNum == null) {
            flightNum = data.get(0).getFlightNum();
        }
        for (JsonLuggageService service : data) {
            if (service.getFlightNum().equalsIgnoreCase(flightNum)) {
                result.add(service);
            }
        }
        Collections.sort(result, new Comparator<JsonLuggageService>() {
            @Override
            public int compare(JsonLuggageService o1, JsonLuggageService o2) {
                return compareByType(o1, o2);
            }

            public int compareByType(JsonLuggageService service, JsonLuggageService t1) {
                return service.getLuggageType().compareTo(t1.getLuggageType());
            }
        });
        return result;
    }

    /**
     * Adds an untyped placeholder step at index 0, then one step for each of this flight's
     * services in luggage-type order.
     */
    private void fillChooser(BagChooserView chooserView, List<JsonLuggageService> data) {
        if (data == null || data.isEmpty()) {
            chooserView.setBlocked(true);
        } else {
            data = filterByFlight(this.flight == null ? null : this.flight.getFlightNum(), data);
            chooserView.addStep(0, -1.0, false, null, null, 0);
            if (!data.isEmpty()) {
                for (JsonLuggageService service : data) {
                    // Prices build on each other. Once a real step exists (size >= 2, counting the
                    // placeholder), the getWeight value of the last added step is added. For
                    // example, services priced 1000 and then 1500 give the second step 1500 plus
                    // the first step's getWeight value.
                    double price = service.getPrice().getAmount();
                    boolean price_was_free = BookingServiceChecks.isFreeLuggage(service);
                    int size = chooserView.getSteps().size();
                    int freeParams = getFreeAllowance( service.getLuggageType());
                    if (size >= 2) {
                        price += chooserView.getSteps().get(size - 1).getWeight();
                    }
                    chooserView.addStep(freeParams, price, false, service.getLuggageType(), service, maxWeights.get(service.getLuggageType()));
                    // For a free service, the step just before the new one is marked selected. A
                    // free first service therefore selects the placeholder, and a free second
                    // service selects the first real step; advanceToLastSelected runs only after
                    // every step and flag is in place.
                    if (price_was_free) {
                        chooserView.getSteps().get(chooserView.getSteps().size() - 2).setSelected(true);
                    }
                }
                chooserView.advanceToLastSelected();
            } else {
                chooserView.setBlocked(true);
            }
        }

    }

    /**
     * Returns the first service of the given type in list order, or null; a placeholder's null
     * type matches only a service whose type is null.
     */
    private JsonLuggageService findServiceByType(List<JsonLuggageService> services, JsonLuggageType type) {
        for (JsonLuggageService service : services) {
            if (service.getLuggageType() == type) {
                return service;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to run 100 ms later rather than during onResume; it scrolls to the bottom and
        // focuses the done button.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                doneBtn.requestFocus();
            }
        }, 100);

        // The flag is set before showing, so the start dialog appears only while the preference is
        // unset.
        if (!ReservationPreferences.isBagStartDialogShown()) {
            ReservationPreferences.setBagStartDialogShown(true);
            DialogFactory.createBagChooseDialog(getActivity())
                    .setButton(getString(R.string.reservation_bag_start_dialog_btn), new BaseDialog.ClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    }).showDialog(getActivity());
        }
    }

    /**
     * Only unblocked choosers past the placeholder count as bags. An available-or-waiting step
     * adds its getWeight value to selectedWeight, any other step adds it to alreadyPaidWeight, and
     * a free step adds it to both. priced becomes true if any unblocked chooser is accepted,
     * whatever its step.
     */
    private void updateSummary() {
        StringBuilder bags = new StringBuilder("");
        boolean priced = false;
        int alreadyPaidWeight = 0;
        int selectedWeight = 0;
        int selectedBags = 0;
        for (BagChooserView chooser : this.chooserViews) {
            if (!chooser.isBlocked()) {
                BagChooserView.BagStep step = chooser.getCurrentStep();
                if (chooser.isAccepted()) {
                    priced = true;
                }

                if (chooser.getCurrentStepIndex() > 0) {
                    JsonServicePrice servicePrice = step.getService().getPrice();
                    if (BookingServiceChecks.isServiceAvailableOrWaiting(servicePrice) || BookingServiceChecks.isFreeLuggage(step.getService())) {
                        selectedWeight += step.getWeight();
                    }
                    if (!BookingServiceChecks.isServiceAvailableOrWaiting(servicePrice) || BookingServiceChecks.isFreeLuggage(step.getService())) {
                        alreadyPaidWeight += step.getWeight();
                    }

                    // Positions are joined with ", " and the kg_start_space suffix is appended
                    // once; bags at positions A and B give "A, B" followed by that suffix.
                    if (bags.length() > 0) {
                        bags.append(", ");
                    }
                    bags.append(step.getPosition());
                    ++selectedBags;
                }
            }
        }
        if (bags.length() > 0) {
            bags.append(getString(R.string.kg_start_space));
        }
        // Shows selectedWeight when it is non-zero, and alreadyPaidWeight otherwise; the
        // already-paid flag is true exactly when selectedWeight is 0. For example, selected 0 and
        // paid 2000 shows the bought text, while selected 1500 shows "+ " before 1500 formatted as
        // rubles.
        double _price = selectedWeight > 0 ?
                selectedWeight : alreadyPaidWeight;
        this.directionWrapper.setPrice(_price, priced, selectedWeight > 0 ?
                false : true);
        this.directionWrapper.setBagCount(selectedBags);
        this.directionWrapper.setBagsText(bags.toString());
    }

    @Override
    public void setupNavigation() {
        title = getString(R.string.title_buying_bags);
        super.setupNavigation();
    }

    /**
     * A non-static inner class, so it reads the enclosing fragment's outbound and airports fields.
     */
    class DirectionViewWrapper {
        @BindView(R.id.flight_info_direction)
        TextView directionView;
        @BindView(R.id.flight_info_middle_direction_bag_count)
        TextView bagCountView;
        @BindView(R.id.flight_info_middle_direction_bag)
        TextView bagsView;
        @BindView(R.id.flight_baggage_middle_direction_price)
        TextView priceView;
        @BindView(R.id.flight_baggage_middle_direction_price_title)
        TextView priceTitleView;

        public DirectionViewWrapper(View view) {
            ButterKnife.bind(this, view);
        }

        public void setBagCount(int bagCount) {
            BagCountHelper.setBagCountText(this.bagCountView, bagCount);
        }

        /**
         * There are three outcomes. An already-paid, non-zero price shows the bought text
         * right-aligned. A zero price shows nothing when isTrueFree is set (the caller passes its
         * priced flag) and the free text otherwise. Any other price shows the title and the
         * amount, with isAlreadyPaid always false there, so the amount gets the "+ " prefix.
         */
        public void setPrice(double price, boolean isTrueFree, boolean isAlreadyPaid) {
            this.priceTitleView.setVisibility(View.GONE);
            if (isAlreadyPaid && price != 0) {
                this.priceTitleView.setVisibility(View.GONE);
                this.priceView.setText(R.string.reservation_bags_bought);
                this.priceView.setGravity(Gravity.RIGHT);
            } else {
                this.priceView.setGravity(Gravity.LEFT);
                if (price == 0) {
                    this.priceTitleView.setVisibility(View.GONE);
                    if (isTrueFree) {
                        this.priceView.setText("");
                    } else {
                        this.priceView.setText(R.string.free_price);
                    }

                } else {
                    this.priceTitleView.setVisibility(View.VISIBLE);
                    this.priceView.setText((isAlreadyPaid ? "" : "+ ") + CurrencyFormatter.INSTANCE.formatRubles(price));
                }
            }

        }

        public void setBagsText(String bags) {
            this.bagsView.setText(bags);
        }

        /**
         * Picks the outbound or return segment list by outbound, which must be non-empty. It shows
         * the first segment's origin IATA code and the last segment's destination code, joined by
         * " - ".
         */
        public void setTicket(JsonBookingTicket ticket) {
            List<JsonBookingTicketFlight> segments = outbound ? ticket.getFlightData() : ticket.getReturnFlightData();
            Airport firstAirport = BookingServiceChecks.getFlightOriginAirport(airports, segments.get(0));
            Airport lastAirport = BookingServiceChecks.getFlightDestinationAirport(airports,
                    outbound ? ticket.getFlightData().get(ticket.getFlightData().size() - 1) : ticket.getReturnFlightData().get(ticket.getReturnFlightData().size() - 1));
            this.directionView.setText(firstAirport.getIata() + " - " + lastAirport.getIata());
        }

        /**
         * Shows one segment's origin and destination IATA codes.
         */
        public void setFlight(JsonBookingTicketFlight flight) {
            Airport firstAirport = BookingServiceChecks.getFlightOriginAirport(airports, flight);
            Airport lastAirport = BookingServiceChecks.getFlightDestinationAirport(airports, flight);
            this.directionView.setText(firstAirport.getIata() + " - " + lastAirport.getIata());
        }
    }

    @Override
    public String getTitle() {
        return "Reservations/BaggageDetails";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reservation_detal_baggage_fr;
    }
}
