/*
 * Lets the user pick seats on one flight for each eligible ticket in a booking, and sends the new
 * picks to the server as services. Control runs from onCreateView through reloadAirports and
 * onAirportsLoaded to loadSeatMap. That either reuses a seat map cached in the inherited
 * ticketModel or asks the view model, whose seat-map observer calls showSeatMap. showSeatMap
 * rebuilds the ticket pager and seat rows and wires the chooser. The button either saves paid
 * seats into bookingModel and shows a dialog, or posts only the new seats through addServices. The
 * add-services and service-catalog observers then merge the returned catalogs and reload the seat
 * map.
 */
package pro.bacca.uralairlines.fragments.reservation.place.detail;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPassengerSeat;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonSeatMap;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.network.requestObjects.main.getSeatMap.JsonGetSeatMapResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog.JsonServiceCatalogResponse;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.base.ui.place.Place;
import pro.bacca.uralairlines.base.ui.place.PlaceChooserView;
import pro.bacca.uralairlines.base.ui.place.PlaceRow;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;
import pro.bacca.uralairlines.fragments.reservation.base.ServiceCatalogFragment;
import pro.bacca.uralairlines.new_dialog.BaseDialog;
import pro.bacca.uralairlines.new_dialog.PlaceChooseDialog;
import pro.bacca.uralairlines.services.SeatMapManager;
import pro.bacca.uralairlines.utils.views.CirclePageIndicator;
import pro.bacca.uralairlines.utils.views.WrapContentViewPager;

@FragmentWithArgs
public class ReservationPlaceDetailFragment
    extends ServiceCatalogFragment
    implements ViewPager.OnPageChangeListener {

	/**
	 * Ticket whose page is selected after each rebuild; showSeatMap also builds placeItems from
	 * it.
	 */
	@Arg
	JsonBookingTicket ticket;

	@Arg
	JsonBookingTicketFlight flight;

	/**
	 * Catalogs keyed by ticket number and overwritten by each catalog result; seats listed here
	 * count as already booked when new picks are sent.
	 */
	@Arg
	HashMap<String, JsonServiceCatalog> ticketServices;

	@BindView(R.id.reservation_places_view_pager)
	WrapContentViewPager ticketsViewPager;

	@BindView(R.id.reservation_places_indicator)
	CirclePageIndicator pageIndicator;

	@BindView(R.id.reservation_place_map_btn)
	View chooseView;

	@BindView(R.id.progressBar)
	View progressBar;

	@BindView(R.id.reservation_place_chooser_view)
	PlaceChooserView placeChooserView;

	@BindView(R.id.reservationButtonLabel)
	TextView reservationButtonLabel;

	@BindView(R.id.reservationProgressBar)
	View reservationProgressBar;

	/**
	 * Seat rows for the shown ticket; a null or empty list ends the flow in showPlaces.
	 */
	private ArrayList<PlaceRow> placeItems;

	/**
	 * Copies of seat picks waiting to be reapplied by the next showSeatMap; null means there is
	 * nothing to restore.
	 */
	List<PassengerInfo> pendingSelections;

	PassengerInfoPagerAdapter ticketsAdapter;

	/**
	 * Eligible tickets in pager order, so a page position indexes this list.
	 */
	List<JsonBookingTicket> tickets = new ArrayList<>(10);

	JsonBookingTicket currentTicket;

	JsonSeatMap seatMap;
	BookingViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view model is scoped to this fragment, so its live data outlives rotation but not
		// the fragment.
		viewModel = ViewModelProviders.of(this).get(BookingViewModel.class);

		viewModel.getSeatMap().observe(this, new ResultObserver<JsonGetSeatMapResponse>() {
			@Override
			public void onEmpty() {
				setProgressVisible(true);
			}

			@Override
			public void onSuccess(JsonGetSeatMapResponse result) {
				setProgressVisible(false);
				// The fetched map is not stored in ticketModel here, so a later loadSeatMap misses
				// the cache and asks the view model again.
				showSeatMap(result.getSeatMap(), false);
			}

			@Override
			public void onError(Exception e) {
				setProgressVisible(false);
				if (getActivity() != null && getView() != null) {
					// The handler shows the resolved message as a long toast and then clears the
					// whole screen stack through the main controller.
					ErrorDialogs.presenter.showWithHandler(e, getActivity(), getView(), this::showError);
				}
			}

			private void showError(Exception error, Activity activity, View view) {
				String errorMessage = ErrorMessages.resolver.toUserMessage(error, activity);
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
				getMainController().clearAll();
			}
		});

		// On success each ticket's returned catalog is stored and the booking model is updated.
		// The seat map is then reloaded so the new seats appear. On error the service catalog is
		// reloaded, which shows the seat map again as the server has it.
		viewModel.getAddServicesResult().observe(this, new ResultObserver<JsonServiceCatalogResponse>() {
			@Override
			public void onEmpty() {
				setReservationLoading(true);
			}

			@Override
			public void onSuccess(JsonServiceCatalogResponse result) {
				setReservationLoading(false);
				// Only ticket numbers already in the map are refreshed. Tickets that appear only
				// in the result reach bookingModel through the loop below, but not this map.
				for (String ticketNumber : ticketServices.keySet()) {
					JsonServiceCatalog ticketServiceCatalog = result.getTicketServices().get(ticketNumber);
					ticketServices.put(ticketNumber, ticketServiceCatalog);
					if (ticketNumber.equals(currentTicket.getTicketNumber())) {
						serviceCatalog.setSelectedSeats(ticketServiceCatalog.getSelectedSeats());
					}
				}
				bookingModel.setNote(result.getSeatServiceData());
				// Result tickets are matched to the pager tickets by number. Tickets dropped in
				// setupTickets (infant, canceled, no row prices) get no services added.
				for (String ticketNumber : result.getTicketServices().keySet()) {
					for (JsonBookingTicket ticket : tickets) {
						if (ticket.getTicketNumber().equals(ticketNumber)) {
							JsonServiceCatalog ticketServiceCatalog = result.getTicketServices().get(ticketNumber);
							bookingModel.addServices(ticket, ticketServiceCatalog);
						}
					}
				}
				loadSeatMap();
			}

			@Override
			public void onError(Exception e) {
				if (getActivity() != null && getView() != null) {
					ErrorDialogs.presenter.show(e, getActivity(), getView());
					// This only runs while the fragment has an activity and a view.
					viewModel.loadServiceCatalog(booking.getBookingNumber());
				}
			}
		});

		viewModel.getServiceCatalog().observe(this, new ResultObserver<JsonServiceCatalogResponse>() {
			// Loading state is left as the caller set it.
			@Override
			public void onEmpty() {
			}

			@Override
			public void onSuccess(JsonServiceCatalogResponse result) {
				setReservationLoading(false);
				// Copy the current selections so they can be restored once the seat map is shown again
				List<PassengerInfo> allSeats = ticketModel.getTicketSeats();
				pendingSelections = new ArrayList<>(allSeats.size());
				for (PassengerInfo pi : allSeats) {
					PassengerInfo newPi = new PassengerInfo(pi.ticket);
					Place place = pi.place;
					// A passenger without a seat keeps a null place in the copy, and showSeatMap
					// assigns that null back.
					if (place != null) {
						newPi.place = new Place(place.getRowIndex(), place.getColumnNumber(), place.isEmpty(),
										place.isFullByUserFriend(), place.isFullByUser());
					}
					pendingSelections.add(newPi);
				}
				// This is the same merge as in the add-services result, so both paths leave the
				// catalogs and bookingModel in the same state.
				for (String ticketNumber : ticketServices.keySet()) {
					JsonServiceCatalog ticketServiceCatalog = result.getTicketServices().get(ticketNumber);
					ticketServices.put(ticketNumber, ticketServiceCatalog);
					if (ticketNumber.equals(currentTicket.getTicketNumber())) {
						serviceCatalog.setSelectedSeats(ticketServiceCatalog.getSelectedSeats());
					}
				}
				bookingModel.setNote(result.getSeatServiceData());
				for (String ticketNumber : result.getTicketServices().keySet()) {
					for (JsonBookingTicket ticket : tickets) {
						if (ticket.getTicketNumber().equals(ticketNumber)) {
							JsonServiceCatalog ticketServiceCatalog = result.getTicketServices().get(ticketNumber);
							bookingModel.addServices(ticket, ticketServiceCatalog);
						}
					}
				}
				// The reload ends in showSeatMap, which consumes pendingSelections.
				loadSeatMap();
			}

			@Override
			public void onError(Exception e) {
				setReservationLoading(false);
				if (getActivity() != null && getView() != null) {
					ErrorDialogs.presenter.show(e, getActivity(), getView());
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);
		// Reset before the airports load so no seat state from an earlier view carries over.
		ticketModel.reset();
		reloadAirports();
		return view;
	}

	private void setupTickets() {
		// Clears ticketModel, so every seat assignment made before this call is lost; showSeatMap
		// reapplies pendingSelections afterwards for that reason.
		ticketModel.reset();
		tickets.clear();
		for (JsonBookingTicket ticket : booking.getTickets()) {
			// For example, a booking with an adult, a child, an infant and a canceled adult yields
			// two pages, so the indicator is shown.
			if (ticketModel.hasRowsPrice(seatMap, ticket.getTicketNumber()) && ticket.getPassengerType() != JsonPassengerType.INFANT && !ticket.getCanceled()) {
				tickets.add(ticket);
				ticketModel.addTicket(ticket);
			}
		}
		if (tickets.size() > 1) {
			pageIndicator.setVisibility(View.VISIBLE);
		} else {
			pageIndicator.setVisibility(View.GONE);
		}
		// Removing the listener before adding it keeps repeated calls from registering this
		// fragment twice.
		ticketsViewPager.removeOnPageChangeListener(this);
		ticketsViewPager.addOnPageChangeListener(this);

		// The selection goes back to the argument ticket on every rebuild. scrollToTicket compares
		// by reference, so if that ticket was filtered out the pager keeps its default page.
		currentTicket = ticket;
		ticketsAdapter = new PassengerInfoPagerAdapter(ticketModel, flight);
		// A limit of 100 keeps every passenger page attached, so refreshPages reaches all of them.
		ticketsViewPager.setOffscreenPageLimit(100);
		ticketsViewPager.setAdapter(ticketsAdapter);
		pageIndicator.setViewPager(ticketsViewPager);
		scrollToTicket(currentTicket);
	}

	private void clearUnselectedPlaces() {
		// Must run before ticketModel.reset in onDestroyView, because the reset discards the list
		// walked here.
		for (PassengerInfo ticketSeat : ticketModel.getTicketSeats()) {
			if (ticketSeat.place == null) {
				bookingModel.setFlightSeat(ticketSeat.ticket, flight, null);
			}
		}
	}

	void setProgressVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	void setReservationLoading(boolean visible) {
		if (visible) {
			reservationProgressBar.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the label's space, so the button does not change size while loading.
			reservationButtonLabel.setVisibility(View.INVISIBLE);
		} else {
			reservationProgressBar.setVisibility(View.GONE);
			reservationButtonLabel.setVisibility(View.VISIBLE);
		}
	}


	void loadSeatMap() {
		// The cache is keyed by departure and arrival codes. On a miss, the request carries the
		// note that the catalog results stored in bookingModel.
		JsonSeatMap seatMap = ticketModel.findSeatMap(flight.getFromIata(), flight.getToIata());
		if (seatMap != null) {
			showSeatMap(seatMap, false);
		} else {
			viewModel.loadSeatMap(booking.getBookingNumber(), flight.getFromIata(),
							flight.getToIata(), bookingModel.getNote());
		}
	}

	void showSeatMap(JsonSeatMap seatMap, boolean store) {
		try {
			if (store) {
				ticketModel.addSeatMap(seatMap, flight.getFromIata(), flight.getToIata());
			}
			this.seatMap = seatMap;
			// Order matters: setupTickets resets ticketModel, then the pending picks are reapplied
			// to the fresh model, and only then are rows built, so the rows show the restored
			// seats.
			setupTickets();
			if (pendingSelections != null) {
				for (PassengerInfo passengerInfo : pendingSelections) {
					ticketModel.assignSeat(passengerInfo.ticket, passengerInfo.place);
				}
				pendingSelections = null;
			}
			// Rows come from the argument ticket, not from currentTicket.
			placeItems = ticketModel.buildSeatRows(seatMap, bookingModel, ticket, flight);
			chooseView.setVisibility(ticketModel.isSeatsAvailable() ? View.VISIBLE : View.GONE);
			showPlaces();
			placeChooserView.setPlaceManager(ticketModel);
			updatePlaceChooser();
			// Clearing first leaves onDelete as the only listener, however many times the map is
			// shown.
			placeChooserView.clearListeners();
			placeChooserView.addListener(this::onDelete);
		} catch (Exception e) {
			com.crashlytics.android.Crashlytics.logException(e);
			Toast.makeText(getContext(), R.string.reservation_no_place, Toast.LENGTH_LONG).show();
			getMainController().clearAll();
		}
	}

	private void onDelete(Place place) {
		// A null place means the current passenger's seat was removed, so the stored flight seat
		// is cleared as well.
		if (place == null) {
			bookingModel.setFlightSeat(currentTicket, flight, null);
		}
		ticketModel.assignSeat(currentTicket, place);
		// The label offers adding services while any passenger holds a seat.
		if (hasSelectedPlace()) {
			reservationButtonLabel.setText(R.string.reservation_add_services);
		} else {
			reservationButtonLabel.setText(R.string.reservation_menu_choose_place);
		}
	}

	private void updatePlaceChooser() {
		// Rows are rebuilt for currentTicket, so the chooser shows the seats from that passenger's
		// view.
		placeChooserView.setRows(ticketModel.buildSeatRows(seatMap, bookingModel, currentTicket, flight), false);
		placeChooserView.setChosenPlace(ticketModel.findSeat(currentTicket));
	}

	private void showPlaces() {
		if (placeItems == null || placeItems.isEmpty()) {
			Toast.makeText(getContext(), R.string.reservation_no_place, Toast.LENGTH_LONG).show();
			getMainController().clearAll();
		} else {
			refreshPages();
		}
	}

	@OnClick(R.id.reservation_place_map_btn)
	public void onPlaceChoseClick() {
		if (hasSelectedPlace()) {
			// A place counts as paid when its timestamp is above zero.
			if (hasPaidSeat()) {
				saveSelectedSeats();
				PlaceChooseDialog.newInstance(getContext(), true, false)
								.setCancelListener(this::onDialogDismissed)
								.setButton(getString(R.string.done), BaseDialog::dismiss)
								.showDialog(getMainActivity());
			} else {
				// This local map shadows the field and holds only seats picked on screen, grouped
				// by ticket number.
				HashMap<String, JsonServiceCatalog> ticketServices = new HashMap<>();
				for (PassengerInfo p : ticketModel.getTicketSeats()) {
					if (p.place == null) {
						continue;
					}
					JsonServiceCatalog serviceCatalog = ticketServices.get(p.ticket.getTicketNumber());
					if (serviceCatalog == null) {
						ArrayList<JsonPassengerSeat> selectedSeats = new ArrayList<>();
						serviceCatalog = new JsonServiceCatalog(null, null,
										null, null, selectedSeats);
						ticketServices.put(p.ticket.getTicketNumber(), serviceCatalog);
					}
					JsonPassengerSeat ps = SeatMapManager.createPassengerSeat(flight, p.place);

					if (serviceCatalog.getSelectedSeats() != null) {
						serviceCatalog.getSelectedSeats().add(ps);
					}
				}
				// Collects the seats the server already holds for every ticket, from the field.
				List<JsonPassengerSeat> allSeats = new ArrayList<>(100);
				for (JsonServiceCatalog serviceCatalog : this.ticketServices.values()) {
					if (serviceCatalog.getSelectedSeats() != null) {
						allSeats.addAll(serviceCatalog.getSelectedSeats());
					}
				}
				// Drop the seats that are already booked, only new ones are sent
				for (JsonPassengerSeat ps : allSeats) {
					for (JsonServiceCatalog serviceCatalog : ticketServices.values()) {
						if (serviceCatalog.getSelectedSeats() == null) {
							continue;
						}
						Iterator<JsonPassengerSeat> seatIterator = serviceCatalog.getSelectedSeats().iterator();
						while (seatIterator.hasNext()) {
							JsonPassengerSeat baseServiceCatalog = seatIterator.next();
							// The ticket is not compared. For example, if the field lists 12C and
							// the local request for a ticket holds 12C and 14A, only 14A is sent,
							// whichever ticket held 12C.
							if (ps.getArrivalAirport().equals(baseServiceCatalog.getArrivalAirport())
											&& ps.getDepartureAirport().equals(baseServiceCatalog.getDepartureAirport())
											&& ps.getPlaceNumber().equals(baseServiceCatalog.getPlaceNumber())
											&& ps.getRowNumber() == (baseServiceCatalog.getRowNumber())) {
								seatIterator.remove();
							}
						}
					}
				}

				// If every pick was already booked, a toast is shown instead of sending an empty
				// request.
				if (isSelectionEmpty(ticketServices)) {
					Toast.makeText(getContext(), R.string.reservation_place_nothing_chosen, Toast.LENGTH_LONG).show();
				} else {
					// The result arrives in the add-services observer set up in onCreate.
					viewModel.addServices(booking.getBookingNumber(), ticketServices);
				}
			}


		} else {
			Toast.makeText(getContext(), R.string.reservation_place_nothing_chosen, Toast.LENGTH_LONG).show();
		}
	}

	private void onDialogDismissed(BaseDialog dialog) {
		getMainController().clearAll();
	}

	@Override
	public void setupNavigation() {
		// The title takes the form of the seat-selection string followed by "(FROM - TO)" airport
		// codes.
		title = getString(R.string.hint_checkin_seat_selection_title) + " (" + flight.getFromIata() +
						" - " + flight.getToIata() + ")";
		super.setupNavigation();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reservation_place_detail_fr;
	}


	@Override
	protected void onAirportsLoaded() {
		loadSeatMap();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions match the tickets list because the adapter reads ticketModel, which received
		// the tickets in the same loop order.
		currentTicket = tickets.get(position);
		placeItems = ticketModel.buildSeatRows(seatMap, bookingModel, currentTicket, flight);
		showPlaces();
		updatePlaceChooser();
		chooseView.setVisibility(ticketModel.isSeatsAvailable() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void scrollToTicket(JsonBookingTicket ticket) {
		for (int i = 0; i < tickets.size(); i++) {
			if (ticket == tickets.get(i)) {
				// The listener is detached so this jump does not run onPageSelected and rebuild
				// the rows.
				ticketsViewPager.removeOnPageChangeListener(this);
				ticketsViewPager.setCurrentItem(i);
				ticketsViewPager.addOnPageChangeListener(this);
				return;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Pages are refreshed whenever the fragment is shown again, to pick up changes made while
		// it was hidden.
		if (!hidden) {
			refreshPages();
		}
	}

	private void refreshPages() {
		if (ticketsAdapter != null) {
			ticketsAdapter.refresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passengers without a seat get their stored flight seat cleared before the model is
		// reset.
		clearUnselectedPlaces();
		ticketModel.reset();
	}

	private void saveSelectedSeats() {
		// Writes every picked seat into bookingModel; passengers without a seat are left unchanged
		// there.
		for (PassengerInfo passengerInfo : ticketModel.getTicketSeats()) {
			if (passengerInfo.place != null) {
				bookingModel.setFlightSeat(passengerInfo.ticket, flight,
								SeatMapManager.createPassengerSeat(flight, passengerInfo.place));
			}
		}
	}

	private boolean hasSelectedPlace() {
		for (PassengerInfo passengerInfo : ticketModel.getTicketSeats()) {
			if (passengerInfo.place != null) {
				return true;
			}
		}
		return false;
	}

	private boolean hasPaidSeat() {
		for (PassengerInfo passengerInfo : ticketModel.getTicketSeats()) {
			if (passengerInfo.place != null && passengerInfo.place.getTimestamp() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null seat lists count as empty, and an empty map returns true.
	 */
	private boolean isSelectionEmpty(HashMap<String, JsonServiceCatalog> ticketServices) {
		for (JsonServiceCatalog serviceCatalog : ticketServices.values()) {
			if (serviceCatalog.getSelectedSeats() != null
							&& !serviceCatalog.getSelectedSeats().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getTitle() {
		// A fixed string, separate from the localized title built in setupNavigation.
		return "Reservations/PlaceDetails";
	}
}
