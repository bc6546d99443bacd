/*
 * Shows one direction of a booking ticket as a list of flight rows, outbound or return as chosen
 * by rightDirection. Each row shows the route and the seat chosen for that flight, and a button
 * leads to paying or to add-on services. onCreateView binds the views and starts loading airports;
 * once they arrive, onAirportsLoaded fills the header, the passenger block, the flight rows and
 * the button. Tapping a row opens the seat detail fragment for that flight with this fragment's
 * arguments. When the fragment becomes visible again, the button and all rows are recomputed from
 * the booking model, so seats picked meanwhile appear.
 */
package pro.bacca.uralairlines.fragments.reservation.place.directions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.HashMap;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPassengerSeat;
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
import pro.bacca.uralairlines.services.SeatMapManager;

@FragmentWithArgs public class ReservationPlaceDirectionsFragment extends ServiceCatalogFragment {
  @Arg JsonBookingTicket ticket;
  /**
   * True selects the ticket's flight data, false its return flight data.
   */
  @Arg boolean rightDirection;
  /**
   * Passed on unchanged to the seat detail fragment when a row is tapped.
   */
  @Arg HashMap<String, JsonServiceCatalog> ticketServices;
  @BindView(R.id.reservation_place_directions_list) public ViewGroup directionsContainer;
  @BindView(R.id.reservation_detail_pay_btn) View toPayBtn;
  @BindView(R.id.reservation_detail_pay_btn_text) TextView toPayTextBtn;
  private ReservationMainDirectionViewWrapper directionWrapper;
  private ReservationPassengerInfoWrapper passengerInfoWrapper;
  @OnClick(R.id.reservation_detail_pay_btn)
  public void onToPayClick() {
    getMainController().clearAll();
    getMainController().clearAll();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Binds against the inherited view field, which is read only after the superclass call.
    ButterKnife.bind(this, view);

    directionWrapper = new ReservationMainDirectionViewWrapper(view);
    passengerInfoWrapper = new ReservationPassengerInfoWrapper(view);
    // In this screen the passenger block shows only its price section.
    passengerInfoWrapper.hideOperationContainer();
    passengerInfoWrapper.hideDateContainer();
    passengerInfoWrapper.showPriceContainer();
    // Rows need the airports to show route codes, so filling the screen waits for
    // onAirportsLoaded.
    reloadAirports();
    return view;
  }

  /**
   * With no service catalog the button is hidden. Otherwise the total of waiting and available
   * services decides. A total of 0 with no available seat hides the button. A total of 0 with an
   * available seat shows the add-services text. Any non-zero total shows the pay text.
   */
  private void updateToPayButton() {
    if(serviceCatalog == null) {
      toPayBtn.setVisibility(View.GONE);
    } else {
      HashMap<String, JsonServiceCatalog> serviceCatalogMap = new HashMap<>();
      // The model's total takes a map keyed by ticket number, so the single catalog is wrapped
      // under this ticket's number.
      serviceCatalogMap.put(ticket.getTicketNumber(), serviceCatalog);
      double calculationResult = bookingModel.calculateTotal(serviceCatalogMap, JsonServiceStatus.WAITING, JsonServiceStatus.AVAILABLE);
      // The comparison with 0d is exact, so only a total of exactly zero counts as nothing to pay.
      if(calculationResult == 0d && !bookingModel.hasAvailableSeat()) {
        toPayBtn.setVisibility(View.GONE);
      } else {
        toPayBtn.setVisibility(View.VISIBLE);
        toPayBtn.requestFocus();
        if(calculationResult == 0d) {
          toPayTextBtn.setText(R.string.reservation_go_to_add_services);
        } else {
          toPayTextBtn.setText(R.string.reservation_go_to_pay);
        }
      }
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.reservation_place_directions_fr;
  }

  @Override protected void onAirportsLoaded() {
    directionWrapper.bindTicketBooking(booking, ticket, airports, themed);
    passengerInfoWrapper.bindTicket(ticket, rightDirection);
    addDirections();
    updateToPayButton();
  }

  private void addDirections() {
    List<JsonBookingTicketFlight> flights = rightDirection
        ? ticket.getFlightData() : ticket.getReturnFlightData();
    // One row is appended per flight in the chosen direction, in the list's order.
    for(JsonBookingTicketFlight flight : flights) {
      addDirectionView(flight);
    }
  }

  private void addDirectionView(JsonBookingTicketFlight flight) {
    View view = inflater.inflate(R.layout.reservation_place_middle_direction, null);
    DirectionViewWrapper wrapper = new DirectionViewWrapper(view);
    // The wrapper is stored as the tag so onDirectionClick and onHiddenChanged can get it back
    // from the row view.
    view.setTag(wrapper);
    wrapper.bind(flight);
    view.setOnClickListener(v -> onDirectionClick(v));
    directionsContainer.addView(view);
  }

  /**
   * Gives the detail builder the row's flight together with this fragment's booking, ids, themed
   * state, catalog, ticket and ticket services, in the builder's argument order.
   */
  private void onDirectionClick(View view) {
    DirectionViewWrapper wrapper = (DirectionViewWrapper) view.getTag();
    getMainController().add(
        pro.bacca.uralairlines.fragments.reservation.place.detail.ReservationPlaceDetailFragmentBuilder
            .create(booking, bookingId, wrapper.getFlight(), themed, ticketId, serviceCatalog, ticket, ticketServices));
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // On becoming visible again, the button and every row are recomputed from the booking model,
    // so a seat chosen meanwhile shows up.
    if(!hidden) {
      updateToPayButton();
      for(int i = 0; i < directionsContainer.getChildCount(); i++) {
        View child = directionsContainer.getChildAt(i);
        DirectionViewWrapper wrapper = (DirectionViewWrapper) child.getTag();
        wrapper.refresh();
      }
    }
  }

  @Override public void setupNavigation() {
    title = getString(R.string.reservation_menu_choose_place);
    super.setupNavigation();
  }

  @Override public String getTitle() {
    // A fixed screen identifier, separate from the displayed title that setupNavigation sets.
    return "Reservations/PlaceDirections";
  }

  /**
   * Holds the views of one flight row and the flight last bound to it, so the row can be rebound
   * without the caller keeping the flight.
   */
  class DirectionViewWrapper {
    @BindView(R.id.flight_info_direction) TextView directionView;
    @BindView(R.id.flight_info_middle_direction_place_price_container) ViewGroup priceContainer;
    @BindView(R.id.flight_info_middle_direction_choose_container) ViewGroup chooseContainer;
    @BindView(R.id.flight_info_middle_direction_place) TextView placeView;
    @BindView(R.id.flight_info_middle_direction_price) TextView priceView;
    @BindView(R.id.flight_info_middle_direction_choose_text) TextView chooseText;
    JsonBookingTicketFlight flight;

    public DirectionViewWrapper(View view) {
      ButterKnife.bind(this, view);
    }

    public void refresh() {
      // A row that was never bound has nothing to refresh.
      if(flight != null) bind(flight);
    }

    public void bind(JsonBookingTicketFlight flight) {
      this.flight = flight;

      Airport fromAirport = BookingServiceChecks.getFlightOriginAirport(airports, flight);
      Airport toAirport = BookingServiceChecks.getFlightDestinationAirport(airports, flight);

      // Seat state comes from the booking model for this ticket and flight number. A null result
      // leaves the choose-a-seat text in place.
      BookingServices.FlightServices flightServices = bookingModel.getFlight(ticket, flight.getFlightNum());

      chooseText.setText(R.string.reservation_middle_direction_choose_place);
      if(flightServices != null) {
        List<JsonPassengerSeat> seats = flightServices.getCatalog().getSelectedSeats();
        // Only the first selected seat is shown, as its row number followed by the letter for its
        // place number.
        if (!seats.isEmpty()) {
          chooseText.setText(String.valueOf(seats.get(0).getRowNumber()) + SeatMapManager
              .placeNumberToLetter(seats.get(0).getPlaceNumber()));
        }
      }

      // Origin and destination come from the loaded airports. The label reads the origin IATA
      // code, a dash, then the destination code.
      directionView.setText(fromAirport.getIata() + " - " + toAirport.getIata());
    }

    public JsonBookingTicketFlight getFlight() {
      return this.flight;
    }
  }
}
