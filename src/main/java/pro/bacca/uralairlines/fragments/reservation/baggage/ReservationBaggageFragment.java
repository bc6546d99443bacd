/*
 * Lists the flights of one ticket direction with their baggage allowance and price, and opens a
 * per-flight baggage detail screen when a row is tapped. Setup runs onCreateView and then
 * reloadAirports; the rows are built in onAirportsLoaded, because each row's label needs airport
 * data. Every row view carries its DirectionViewWrapper as a tag, which refreshDirections and
 * openBaggageDetail read back. When the fragment is shown again, the rows and the pay button are
 * recomputed from bookingModel and serviceCatalog.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.HashMap;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.reservation.base.ServiceCatalogFragment;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationMainDirectionViewWrapper;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationPassengerInfoWrapper;
import pro.bacca.uralairlines.services.BookingServices;
import pro.bacca.uralairlines.utils.CurrencyFormatter;

/**
 * baggage choosing fragment
 */
@FragmentWithArgs
public class ReservationBaggageFragment extends ServiceCatalogFragment {

    /**
     * Holds one inflated row per flight, appended by addDirectionView.
     */
    @BindView(R.id.reservation_baggage_directions_container)
    ViewGroup directionsContainer;

    @Arg
    JsonBookingTicket ticket;

    /**
     * When true, the screen lists ticket.getFlightData(); when false, it lists
     * ticket.getReturnFlightData(). The same value is passed to the passenger wrapper and to the
     * detail fragment.
     */
    @Arg
    boolean rightDirection;

    @BindView(R.id.reservation_baggage_scroll)
    ScrollView scrollView;

    @BindView(R.id.reservation_detail_pay_btn)
    View toPayBtn;

    private ReservationMainDirectionViewWrapper mainDirectionWrapper;
    private ReservationPassengerInfoWrapper passengerInfoWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fields marked with BindView are filled from the inherited view here, before the wrappers
        // below read the same layout.
        ButterKnife.bind(this, view);

        mainDirectionWrapper = new ReservationMainDirectionViewWrapper(view);
        passengerInfoWrapper = new ReservationPassengerInfoWrapper(view);
        // On this screen the passenger block shows only its price section.
        passengerInfoWrapper.hideOperationContainer();
        passengerInfoWrapper.hideDateContainer();
        passengerInfoWrapper.showPriceContainer();

        // Rows are not added here; they are built in onAirportsLoaded.
        reloadAirports();

        return view;
    }

    @OnClick(R.id.reservation_detail_pay_btn)
    public void onToPayClick(){
        // Tapping pay only calls clearAll on the main controller; the amount computed in
        // updateToPayButton is not used here.
        getMainController().clearAll();
    }


    /**
     * Shows the pay button only when WAITING and AVAILABLE services add up to a non-zero total.
     * The catalog is wrapped in a one-entry map keyed by the ticket number for calculateTotal. A
     * total of exactly 0 hides the button; any other total shows it and moves focus to it.
     */
    private void updateToPayButton() {
        HashMap<String, JsonServiceCatalog> serviceCatalogHashMap = new HashMap<>();
        serviceCatalogHashMap.put(ticket.getTicketNumber(),serviceCatalog);
        double payAmount = bookingModel.calculateTotal(serviceCatalogHashMap, JsonServiceStatus.WAITING, JsonServiceStatus.AVAILABLE);

        if (payAmount == 0) {
            toPayBtn.setVisibility(View.GONE);
        } else {
            toPayBtn.setVisibility(View.VISIBLE);
            toPayBtn.requestFocus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again updates the existing rows in place instead of rebuilding
        // them, then recomputes the pay button.
        if (!hidden) {
            refreshDirections();
            updateToPayButton();
        }
    }

    @Override
    protected void onAirportsLoaded() {
        mainDirectionWrapper.bindTicketBooking(booking, ticket, airports, themed);
        passengerInfoWrapper.bindTicket(ticket, rightDirection);

        populateDirections();
    }

    private void refreshDirections() {
        for (int i = 0; i < directionsContainer.getChildCount(); i++) {
            View view = directionsContainer.getChildAt(i);
            // Every child must carry the DirectionViewWrapper tag set in addDirectionView; a child
            // without one would fail the cast or yield a null holder.
            DirectionViewWrapper holder = (DirectionViewWrapper) view.getTag();
            holder.refresh();
        }
    }

    /**
     * Each call appends one row per flight without clearing the container, so it should run once
     * per view. Click listeners are attached only after all rows exist, and the pay button is
     * updated last.
     */
    private void populateDirections() {

        List<JsonBookingTicketFlight> directions = rightDirection ? ticket.getFlightData() : ticket.getReturnFlightData();

        for (JsonBookingTicketFlight flight : directions) {
            addDirectionView(flight);
        }

        bindDirectionClicks();

        updateToPayButton();
    }

    private void addDirectionView(JsonBookingTicketFlight flight) {
        // Inflated with no parent, then attached by addView below once it has been filled.
        View middleDirectionView = inflater.inflate(R.layout.reservation_baggage_middle_direction, null);

        DirectionViewWrapper viewWrapper = new DirectionViewWrapper(middleDirectionView);
        // The tag is set before binding, so every later getTag lookup finds the wrapper.
        middleDirectionView.setTag(viewWrapper);
        viewWrapper.bindFlight(flight);
        viewWrapper.refresh();
        directionsContainer.addView(middleDirectionView);
    }

    private void bindDirectionClicks() {

        for (int i = 0; i < directionsContainer.getChildCount(); i++) {
            View view = directionsContainer.getChildAt(i);
            // The tapped row view is passed on, so openBaggageDetail can read that row's wrapper
            // and flight from its tag.
            view.setOnClickListener(v -> openBaggageDetail(v));
        }
    }

    private void openBaggageDetail(View view){
        DirectionViewWrapper directionViewWrapper = (DirectionViewWrapper) view.getTag();
        // Forwards this fragment's own arguments in the builder's order, where bookingId goes in
        // as bucketUuid, themed as isBookingPast and ticketId as placeManagerUuid. The tapped
        // row's flight is added as well.
        ReservationBaggageDetailFragment fragment = new ReservationBaggageDetailFragmentBuilder(
                booking, bookingId, themed, ticketId, rightDirection, serviceCatalog, ticket)
                .withFlight(directionViewWrapper.flight)
                .build();
        getMainController().add(fragment);
    }

    @Override
    public void setupNavigation() {
        title = getString(R.string.title_buying_bags);
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        return "Reservations/Baggage";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reservation_baggage_fr;
    }

    /**
     * Holds the views of one flight row and fills them from bookingModel for that row's flight.
     */
    public class DirectionViewWrapper {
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

        /**
         * Set by bindFlight; refresh treats null as a request to use the services of the ticket's
         * first flight.
         */
        JsonBookingTicketFlight flight;

        public DirectionViewWrapper(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindFlight(JsonBookingTicketFlight flight) {
            this.flight = flight;
            Airport origin = BookingServiceChecks.getFlightOriginAirport(airports, flight);
            Airport destination = BookingServiceChecks.getFlightDestinationAirport(airports, flight);
            // The label is the two airports' IATA codes joined by " - ", for example "AAA - BBB",
            // so both lookups must return an airport.
            directionView.setText(origin.getIata() + " - " + destination.getIata());
        }

        public void refresh() {
            BookingServices.FlightServices flightServices;

            // Without a flight, the first entry of bookingModel.getFlights(ticket) is used, or
            // none when that list is null or empty; otherwise services are looked up by flight
            // number.
            if (flight == null) {
                List<BookingServices.FlightServices> flightServicesList = bookingModel.getFlights(ticket);
                flightServices = flightServicesList != null && flightServicesList.size() > 0 ? flightServicesList.get(0) : null;
            } else {
                flightServices = bookingModel.getFlight(ticket, flight.getFlightNum());
            }

            // Collects the free-allowance text and counts bag slots. Each of the first, second and
            // third bag lists that is non-null and non-empty adds the allowance of its last
            // entry's luggage type and raises bagCount by one. For example, if only the first and
            // third lists are present, the text is those two allowances joined by ", " and
            // bagCount is 2. With no flight services, the text stays empty and the count stays 0.
            StringBuilder allowanceBuilder = new StringBuilder("");
            int bagCount = 0;
            if (flightServices != null) {
                if (flightServices.getCatalog().getFirstBag() != null && flightServices.getCatalog().getFirstBag().size() > 0) {
                    if (allowanceBuilder.length() > 0) {
                        allowanceBuilder.append(", ");
                    }

                    allowanceBuilder.append(ReservationBaggageDetailFragment.getFreeAllowance(
                            flightServices
                                    .getCatalog()
                                    .getFirstBag()
                                    .get(flightServices.getCatalog().getFirstBag().size() - 1)
                                    .getLuggageType()));
                    bagCount++;
                }

                if (flightServices.getCatalog().getSecondBag() != null && flightServices.getCatalog().getSecondBag().size() > 0) {
                    if (allowanceBuilder.length() > 0) {
                        allowanceBuilder.append(", ");
                    }

                    allowanceBuilder.append(ReservationBaggageDetailFragment.getFreeAllowance(
                            flightServices
                                    .getCatalog()
                                    .getSecondBag()
                                    .get(flightServices.getCatalog().getSecondBag().size() - 1)
                                    .getLuggageType()));

                    bagCount++;
                }

                if (flightServices.getCatalog().getThirdBag() != null && flightServices.getCatalog().getThirdBag().size() > 0) {
                    if (allowanceBuilder.length() > 0) {
                        allowanceBuilder.append(", ");
                    }

                    allowanceBuilder.append(ReservationBaggageDetailFragment.getFreeAllowance(
                            flightServices
                                    .getCatalog()
                                    .getThirdBag()
                                    .get(flightServices.getCatalog().getThirdBag().size() - 1)
                                    .getLuggageType()));

                    bagCount++;
                }
            }

            // Each sum covers only this row's flight, passed as a one-element list: approvedSum
            // counts APPROVED services, and waitingSum counts WAITING and AVAILABLE ones.
            double approvedSum = bookingModel.sumFlightServices(serviceCatalog, ticket, new ArrayList<JsonBookingTicketFlight>() {{
                add(flight);
            }}, JsonServiceStatus.APPROVED);

            double waitingSum = bookingModel.sumFlightServices(serviceCatalog, ticket, new ArrayList<JsonBookingTicketFlight>() {{
                add(flight);
            }}, JsonServiceStatus.WAITING, JsonServiceStatus.AVAILABLE);

            // A non-zero waiting sum takes precedence and is shown as "+ " followed by the
            // formatted waitingSum; otherwise the formatted approved sum is shown.
            if (waitingSum != 0)
                setPrice("+ " + CurrencyFormatter.INSTANCE.formatRubles(waitingSum), bagCount);
            else
                setPrice(CurrencyFormatter.INSTANCE.formatRubles(approvedSum), bagCount);

            setBagsText(allowanceBuilder.toString());
            setBagCount(bagCount);
        }

        public void setBagCount(int bagCount) {
            BagCountHelper.setBagCountText(bagCountView, bagCount);
        }

        public void setPrice(String price, int bagCount) {
            // With no bags, the whole price block is hidden and the price text is left unchanged.
            if (bagCount == 0) {
                priceTitleView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                return;
            }

            priceTitleView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);

            // An empty price string hides the title and shows the free-price text instead.
            if (TextUtils.isEmpty(price)) {
                priceTitleView.setVisibility(View.GONE);
                priceView.setText(R.string.free_price);
            } else {
                priceTitleView.setVisibility(View.VISIBLE);
                priceView.setText(price);
            }
        }

        public void setBagsText(String bags) {
            bagsView.setText(bags);
        }
    }

}
