/*
 * Shows one passenger's ticket inside a booking: a header and passenger block, then up to two
 * collapsible direction blocks whose menu rows summarise flight info, seats, bags and pets, and
 * open the matching editing screens. onCreateView binds the views, builds the wrappers and hides
 * blocks for canceled or one-way tickets. onAirportsLoaded fills the blocks using the airports
 * field. Each DirectViewWrapper reads the fragment's ticket, serviceCatalog, bookingModel and
 * airports, and its menu refresh also recalculates the pay button. An overflow dialog downloads a
 * pass file, stored under a key built from surname and ticket number and reused if it is already
 * on disk.
 */
package pro.bacca.uralairlines.fragments.reservation.detail_passenger;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPassengerSeat;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPetService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.services.BookingServices;
import pro.bacca.uralairlines.services.SeatMapManager;
import pro.bacca.uralairlines.services.ServiceUtils;
import pro.bacca.uralairlines.fragments.mytravels.ApiClient;
import pro.bacca.uralairlines.fragments.mytravels.PkpassFiles;
import pro.bacca.uralairlines.fragments.reservation.base.ServiceCatalogFragment;
import pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageDetailFragment;
import pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageDetailFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageFragment;
import pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.flight_time.ReservationFlightTimeFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.fragments.reservation.pets.PetKind;
import pro.bacca.uralairlines.fragments.reservation.pets.ReservationPetsFragment;
import pro.bacca.uralairlines.fragments.reservation.pets.ReservationPetsFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.place.detail.ReservationPlaceDetailFragment;
import pro.bacca.uralairlines.fragments.reservation.place.detail.ReservationPlaceDetailFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.place.directions.ReservationPlaceDirectionsFragment;
import pro.bacca.uralairlines.fragments.reservation.place.directions.ReservationPlaceDirectionsFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationMainDirectionViewWrapper;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationPassengerInfoWrapper;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.CurrencyFormatter;

@FragmentWithArgs
public class ReservationDetailPassengerFragment extends ServiceCatalogFragment
{
	/**
	 * Keyed by string and passed on unchanged to both seat screens; nothing else in this class
	 * reads it.
	 */
	@Arg
	HashMap<String, JsonServiceCatalog> serviceCatalogs;
	/**
	 * The ticket that drives every block; its canceled flag switches to the themed inflater and
	 * hides both direction blocks.
	 */
	@Arg
	JsonBookingTicket ticket;
	/**
	 * Created in onCreateView, so they are null before that runs, which is why onHiddenChanged
	 * checks them.
	 */
	private DirectViewWrapper firstDirectionWrapper;
	private DirectViewWrapper secondDirectionWrapper;
	private ReservationMainDirectionViewWrapper mainDirectionWrapper;
	private ReservationPassengerInfoWrapper passengerInfoWrapper;
	@BindView(R.id.reservation_detail_first_direction)
	ViewGroup firstDirectionView;
	@BindView(R.id.reservation_detail_first_direction_header)
	View firstDirectionHeader;
	@BindView(R.id.reservation_detail_second_direction)
	ViewGroup secondDirectionView;
	@BindView(R.id.reservation_detail_pay_btn)
	View toPayBtn;
	@BindView(R.id.reservation_detail_pay_btn_text)
	TextView toPayTextBtn;

	@Override
	public String getTitle()
	{
		return "Reservations/Passenger";
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.reservation_detail_passenger_fr;
	}

	@Override
	protected boolean shouldUseThemedInflater()
	{
		// A canceled ticket is drawn with the themed inflater even when the themed flag is off.
		return themed || ticket.getCanceled();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// The bindings and wrappers below use the view field, so they come after the base
		// onCreateView.
		ButterKnife.bind(this, view);

		mainDirectionWrapper = new ReservationMainDirectionViewWrapper(view);
		passengerInfoWrapper = new ReservationPassengerInfoWrapper(view);
		firstDirectionWrapper = new DirectViewWrapper(firstDirectionView);
		secondDirectionWrapper = new DirectViewWrapper(secondDirectionView);

		// configureDirections only sets visibility; the block contents are filled later in
		// onAirportsLoaded, which needs airports for the direction titles.
		configureDirections();

		reloadAirports();

		return view;
	}

	@Override
	public void setupNavigation()
	{
		// The title shows the booking number through a format string.
		title = getString(R.string.reservation_number_title_format, booking.getBookingNumber());
		super.setupNavigation();
		getMainActivity().setLoyaltyMoreButton(true, this::onMoreClick);
	}

	private void onMoreClick(View btn)
	{
		showActionDialog();
	}

	@OnClick(R.id.reservation_detail_pay_btn)
	public void onToPayClick()
	{
		getMainController().clearAll();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		// Each time the fragment becomes visible again, the menus are recomputed from
		// bookingModel. Canceled tickets skip this because their direction blocks are hidden.
		if (!hidden && !ticket.getCanceled())
		{
			if (firstDirectionWrapper != null)
				firstDirectionWrapper.updateMenuItems(bookingModel);
			if (ticket.getReturnFlightData() != null && secondDirectionWrapper != null)
				secondDirectionWrapper.updateMenuItems(bookingModel);
		}
	}

	private void configureDirections()
	{
		//show price container
		passengerInfoWrapper.hideOperationContainer();
		passengerInfoWrapper.hideDateContainer();
		// The price container is shown for every ticket; the operation container is shown again
		// only for a canceled ticket, in onAirportsLoaded.
		passengerInfoWrapper.showPriceContainer();

		if (ticket.getCanceled())
		{
			//hide directions
			firstDirectionView.setVisibility(View.GONE);
			secondDirectionView.setVisibility(View.GONE);
		}
		else
		{
			//hide second direction, if not exists
			if (ticket.getReturnFlightData() == null || ticket.getReturnFlightData().isEmpty())
				secondDirectionView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onAirportsLoaded()
	{
		mainDirectionWrapper.bindTicketBooking(booking, ticket, airports, themed || ticket.getCanceled());
		passengerInfoWrapper.bindTicket(ticket, true);

		boolean hasFirstFlight = !ticket.getFlightData().isEmpty();
		boolean hasSecondFlight = ticket.getReturnFlightData() != null && !ticket.getReturnFlightData().isEmpty();

		if (!ticket.getCanceled())
		{
			if (hasFirstFlight)
			{
				// setDirection must run before the other two calls: it sets the flag they use to
				// choose which flight list to read.
				firstDirectionWrapper.setDirection(true);
				firstDirectionWrapper.updateServiceStatus(serviceCatalog);
				firstDirectionWrapper.updateMenuItems(bookingModel);
			}
			if (hasSecondFlight)
			{
				secondDirectionWrapper.setDirection(false);
				secondDirectionWrapper.updateServiceStatus(serviceCatalog);
				secondDirectionWrapper.updateMenuItems(bookingModel);
			}
			else
			{
				// For a one-way ticket, the first block's header is hidden and its menu expanded,
				// so the rows show without a tap. With two directions, both blocks stay collapsed
				// until a header is tapped.
				firstDirectionHeader.setVisibility(View.GONE);
				firstDirectionWrapper.expand();
			}
		}
		else
		{
			passengerInfoWrapper.showOperationContainer();
			//show canceled text
			passengerInfoWrapper.setOperationTitle("");
			passengerInfoWrapper.setOperationValue(getString(R.string.ticked_canceled));
		}
	}

	/**
	 * Shows the button when this ticket has any waiting or available service cost, or when
	 * bookingModel reports an available seat. For example, a sum of 0 with an available seat shows
	 * the add-services label, and a sum of 1500 shows the pay label. With no catalog, the button
	 * is hidden.
	 */
	void updateToPayButton()
	{
		if (serviceCatalog == null)
		{
			toPayBtn.setVisibility(View.GONE);
			return;
		}

		// calculateTotal takes a map from ticket number to catalog; this one-entry map holds only
		// this ticket's catalog.
		HashMap<String, JsonServiceCatalog> models = new HashMap<>(1);
		models.put(ticket.getTicketNumber(), serviceCatalog);

		double sumWaiting = bookingModel.calculateTotal(models, JsonServiceStatus.WAITING, JsonServiceStatus.AVAILABLE);
		if (sumWaiting == 0 && !bookingModel.hasAvailableSeat())
			toPayBtn.setVisibility(View.GONE);
		else
		{
			toPayBtn.setVisibility(View.VISIBLE);
			toPayBtn.requestFocus();
			if (sumWaiting == 0)
				toPayTextBtn.setText(R.string.reservation_go_to_add_services);
			else
				toPayTextBtn.setText(R.string.reservation_go_to_pay);
		}
	}

	/**
	 * Collects the selected seats over every flight of one direction and joins them after a
	 * leading label. For example, row 12 place 1 and row 14 place 3 give the label, then 12 plus
	 * the letter for place 1, then ", 14" plus the letter for place 3. Flights with no services
	 * entry are skipped, and a flight whose catalog has no seat list makes the whole result empty.
	 */
	String getSeatsDescription(boolean returnDirection)
	{
		List<JsonBookingTicketFlight> flights;
		// The parameter follows the wrapper flag, so true selects getFlightData.
		if (returnDirection)
			flights = ticket.getFlightData();
		else
			flights = ticket.getReturnFlightData();

		if (flights == null)
			return "";

		List<JsonPassengerSeat> allSeats = new ArrayList<>(10);
		for (JsonBookingTicketFlight flight : flights)
		{
			BookingServices.FlightServices flightServices = bookingModel.getFlight(ticket, flight.getFlightNum());
			if (flightServices == null)
				continue;
			List<JsonPassengerSeat> selectedSeats = flightServices.getCatalog().getSelectedSeats();
			if (selectedSeats == null) return "";
			allSeats.addAll(selectedSeats);
		}

		StringBuilder builder = new StringBuilder(getString(R.string.reservation_menu_place_current));
		builder.append(" ");
		builder.append(allSeats.get(0).getRowNumber());
		builder.append(SeatMapManager.placeNumberToLetter(allSeats.get(0).getPlaceNumber()));
		for (int i = 1; i < allSeats.size(); i++)
		{
			JsonPassengerSeat seat = allSeats.get(i);
			builder.append(", ");
			builder.append(seat.getRowNumber());
			builder.append(SeatMapManager.placeNumberToLetter(seat.getPlaceNumber()));
		}
		return builder.toString();
	}

	/**
	 * Describes only the first flight of the direction and the first pet in its catalog; the pet
	 * kind's name resource fills the format string.
	 */
	String getPetsDescription(boolean directIsRoot)
	{
		List<JsonBookingTicketFlight> flights;
		if (directIsRoot)
			flights = ticket.getFlightData();
		else
			flights = ticket.getReturnFlightData();

		if (flights == null)
			return "";

		BookingServices.FlightServices flightServices = bookingModel.getFlight(ticket, flights.get(0).getFlightNum());
		if (flightServices.getCatalog().getPets() == null) return "";
		JsonPetService pet = flightServices.getCatalog().getPets().get(0);
		return String.format(getString(R.string.reservation_menu_transfer_pet_current), getString(PetKind.getByThriftType(pet.getPetType()).getNameRes()));
	}



	/**
	 * Builds a bottom-aligned dialog with a transparent background and two buttons: the pass
	 * button asks for storage permission, and the reject button only dismisses. Returns without
	 * showing anything when there is no context, window or inflater.
	 */
	void showActionDialog()
	{
		if (getContext() == null)
			return;

		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		if (window == null)
			return;
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams windowAttrs = window.getAttributes();
		windowAttrs.gravity = Gravity.CENTER_VERTICAL | Gravity.BOTTOM;
		// Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from darkening.
		windowAttrs.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(windowAttrs);
		LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		if (inflater == null) return;
		View rootView = inflater.inflate(R.layout.reservation_detail_action_dialog, null);

		rootView.findViewById(R.id.reservation_detail_action_dialog_get_pkpass_btn).setOnClickListener(view -> requestPkpassPermission(dialog, view));

		rootView.findViewById(R.id.reservation_detail_action_dialog_reject_btn).setOnClickListener(view -> ReservationDetailPassengerFragment.this.onRejectClicked(dialog, view));

		dialog.setContentView(rootView);
		dialog.show();
	}

	private static void onRejectClicked(Dialog dialog, View view)
	{
		dialog.dismiss();
	}

	private void requestPkpassPermission(Dialog dialog, View btn)
	{
		if (getActivity() == null)
			return;
		// RxPermissions asks for WRITE_EXTERNAL_STORAGE; the answer goes to onPermissionResult,
		// and the subscription is added to disposables. The dialog is dismissed right away,
		// without waiting for the answer.
		io.reactivex.disposables.Disposable subscribe = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity())
			.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
			.subscribe(this::onPermissionResult);
		disposables.add(subscribe);
		dialog.dismiss();
	}

	private void onPermissionResult(Boolean granted) throws Exception
	{
		// A denied permission ends here silently; no message is shown.
		if (granted)
			downloadPkpass();
	}

	/**
	 * An existing file at this ticket's pass path is opened directly. Otherwise the pass is
	 * requested by type, language, surname and ticket number. The body is written to disk through
	 * loadPkpassSingle on the io scheduler, and the result is handled on the main thread.
	 */
	private void downloadPkpass()
	{
		String passPath = PkpassFiles.getPassPath(getTicketKey());
		if (new File(passPath).exists())
			PkpassFiles.openPass(passPath, getContext());
		else
		{
			ApiClient.getInstance().getService()
				.downloadPassByLastName("ticket", LocaleManager.getLanguageCode(), ticket.getSurname(), ticket.getTicketNumber())
				.flatMap((Function<ResponseBody, io.reactivex.SingleSource<String>>) ReservationDetailPassengerFragment.this::loadPkpassSingle)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver()
				{
					@Override
					public void onSubscribe(io.reactivex.disposables.Disposable d)
					{
						// Added to disposables together with the fragment's other subscriptions.
						disposables.add(d);
					}

					@Override
					public void onSuccess(Object o) {openDownloadedPass((String) o);}

					public void openDownloadedPass(String passPath)
					{
						// The fragment may have been detached during the download; without a
						// context, nothing is opened.
						if (getContext() == null)
							return;
						PkpassFiles.openPass(passPath, getContext());
					}

					@Override
					public void onError(Throwable e)
					{
						if (getContext() == null)
							return;
						// Any failure, including a null path from generatePkpass, ends here as one
						// generic toast.
						Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_LONG).show();
					}
				});
		}
	}

	private io.reactivex.SingleSource<String> loadPkpassSingle(ResponseBody responseBody) throws Exception
	{
		// Single.create wraps the file save so it runs only when flatMap subscribes, before
		// observeOn moves the result to the main thread.
		return Single.create((SingleOnSubscribe<String>) e -> generatePkpass(responseBody, e));
	}

	private void generatePkpass(final ResponseBody responseBody, SingleEmitter<String> emitter) throws Exception
	{
		// A null path from savePass is turned into an error, which leads the observer to show the
		// toast.
		String passPath = PkpassFiles.savePass(responseBody, PkpassFiles.passFileName(getTicketKey()));
		if (passPath == null)
			emitter.onError(new Exception());
		else
			emitter.onSuccess(passPath);
	}

	private String getTicketKey()
	{
		// Surname followed by ticket number, for example ABC and 123 give ABC123. The same key
		// builds both the lookup path and the saved file name, so a pass saved once is reused on
		// later taps.
		return ticket.getSurname() + ticket.getTicketNumber();
	}

	/**
	 * Controls one direction block. A header tap toggles the menu, setDirection picks the flight
	 * list and title, updateServiceStatus decides which rows appear, and updateMenuItems fills
	 * their texts, check marks and prices.
	 */
	public class DirectViewWrapper
	{
		@BindView(R.id.reservation_one_side_direction_menu_root)
		View menuRoot;
		@BindView(R.id.flight_one_side_direction)
		TextView directionView;
		@BindView(R.id.flight_one_side_item_arrow)
		ImageView arrowView;

		@BindView(R.id.flight_menu_info_container)
		View infoContainer;
		@BindView(R.id.flight_menu_rout_container)
		View routContainer;
		@BindView(R.id.flight_menu_place_container)
		View placeContainer;
		@BindView(R.id.flight_menu_bag_container)
		View bagContainer;
		@BindView(R.id.flight_menu_pet_container)
		View petContainer;

		MenuItemWrapper infoItem;
		MenuItemWrapper routeItem;
		MenuItemWrapper placeItem;
		MenuItemWrapper bagItem;
		MenuItemWrapper petItem;

		View rootView;
		private boolean returnDirection; //inverse: true for the outbound direction

		public DirectViewWrapper(View v)
		{
			rootView = v;
			// The bind call fills the annotated fields and attaches the menu click handlers.
			ButterKnife.bind(this, v);
			// The menu starts collapsed and resetItems hides every row; updateServiceStatus shows
			// rows later.
			menuRoot.setVisibility(View.GONE);
			// The whole block root takes the tap, so any tap that no child consumes toggles the
			// menu.
			rootView.setOnClickListener(this::onHeaderClick);

			infoItem = new MenuItemWrapper(infoContainer, R.id.flight_menu_info_check, R.id.flight_menu_info_first_value, R.id.flight_menu_info_second_value);
			routeItem = new MenuItemWrapper(routContainer, R.id.flight_menu_rout_check, R.id.flight_menu_rout_first_value, R.id.flight_menu_rout_second_value);
			placeItem = new MenuItemWrapper(placeContainer, R.id.flight_menu_place_check, R.id.flight_menu_place_first_value, R.id.flight_menu_place_second_value);
			bagItem = new MenuItemWrapper(bagContainer, R.id.flight_menu_bag_check, R.id.flight_menu_bag_first_value, R.id.flight_menu_bag_second_value);
			petItem = new MenuItemWrapper(petContainer, R.id.flight_menu_pet_check, R.id.flight_menu_pet_first_value, R.id.flight_menu_pet_second_value);

			resetItems();
		}

		private void onHeaderClick(View view)
		{
			// Menu visibility is the only expanded state; expand and collapse keep the arrow in
			// step with it.
			if (menuRoot.getVisibility() == View.GONE)
				expand();
			else
				collapse();
		}

		public void expand()
		{
			menuRoot.setVisibility(View.VISIBLE);
			arrowView.setImageResource(R.drawable.group_arrow_up);
		}

		public void collapse()
		{
			arrowView.setImageResource(R.drawable.group_arrow_down);
			menuRoot.setVisibility(View.GONE);
		}

		/**
		 * Fills the bag, pet and seat rows for this direction from services and serviceCatalog.
		 * Approved amounts show a check and the price, while pending amounts show "+ " and the
		 * price with no check. With nothing selected, the row shows the add or choose text.
		 * Infants get no bag or pet row.
		 */
		public void updateMenuItems(BookingServices services)
		{
			List<JsonBookingTicketFlight> flights;
			if (returnDirection)
				flights = ticket.getFlightData();
			else
				flights = ticket.getReturnFlightData();

			if (ticket.getPassengerType() == JsonPassengerType.INFANT)
				bagItem.hide();
			else if (services.hasBags(ticket, flights))
			{
				double addedSum = services.sumFlightServices(serviceCatalog, ticket, flights, JsonServiceStatus.APPROVED);
				double notAddedBags = services.sumFlightServices(serviceCatalog, ticket, flights, JsonServiceStatus.WAITING, JsonServiceStatus.AVAILABLE);

				if (addedSum != 0)
					bagItem.setCheckVisible(true);

				// The pending branch wins when both sums are non-zero: for example, 1000 approved
				// and 500 waiting shows "+ " with 500 formatted and no check.
				if (notAddedBags != 0)
				{
					bagItem.setFirstValue(getString(R.string.reservation_bag_added_bags));
					bagItem.setSecondValue("+ " + CurrencyFormatter.INSTANCE.formatRubles(notAddedBags));
					bagItem.setCheckVisible(false);
				}
				else
				{
					bagItem.setFirstValue(getString(R.string.reservation_bag_added_bags));
					bagItem.setSecondValue(CurrencyFormatter.INSTANCE.formatRubles(addedSum));
				}
			}
			else
			{
				bagItem.setFirstValue(getString(R.string.reservation_menu_add_bag));
				bagItem.setCheckVisible(false);
				bagItem.setSecondValue("");
			}

			if (ticket.getPassengerType() == JsonPassengerType.INFANT)
				petItem.hide();
			else if (services.hasPets(ticket, flights))
			{
				double addedSum = services.sumPets(ticket, flights, JsonServiceStatus.APPROVED);
				// For pets, UNPAID counts as not added, unlike for bags and seats.
				double notAddedSum = services.sumPets(ticket, flights, JsonServiceStatus.WAITING, JsonServiceStatus.AVAILABLE, JsonServiceStatus.UNPAID);

				if (addedSum != 0)
					petItem.setCheckVisible(true);
				else
					petItem.setCheckVisible(false);
				if (notAddedSum != 0)
				{
					petItem.setFirstValue(getString(R.string.reservation_menu_transfer_pet));
					petItem.setSecondValue("+ " + CurrencyFormatter.INSTANCE.formatRubles(notAddedSum));
					petItem.setCheckVisible(false);
				}
				else
				{
					petItem.setFirstValue(getPetsDescription(returnDirection));
					petItem.setSecondValue(CurrencyFormatter.INSTANCE.formatRubles(addedSum));
					petItem.setCheckVisible(true);
				}
			}
			else
			{
				petItem.setFirstValue(getString(R.string.reservation_menu_transfer_pet));
				petItem.setCheckVisible(false);
				petItem.setSecondValue("");
			}

			if (services.hasSeats(ticket, flights))
			{
				if (flights != null)
					for (JsonBookingTicketFlight ticketFlight : flights)
					{
						BookingServices.FlightServices flight = services.getFlight(ticket, ticketFlight.getFlightNum());
						// A check is set when at least one selected seat on a flight is approved
						// or free; the inner break stops at the first such seat.
						if (flight != null && flight.hasSeats())
						{
							List<JsonPassengerSeat> selectedSeats = flight.getCatalog().getSelectedSeats();
							if(selectedSeats == null) return;
							for (JsonPassengerSeat seat : selectedSeats)
							{
								if (seat.getPrice().getStatus() == JsonServiceStatus.APPROVED ||
									seat.getPrice().getStatus() == JsonServiceStatus.FREE_SERVICE)
								{
									placeItem.setCheckVisible(true);
									break;
								}
							}
						}
					}

				double sum = services.sumSeats(ticket, flights, JsonServiceStatus.WAITING, JsonServiceStatus.AVAILABLE);
				double added = services.sumSeats(ticket, flights, JsonServiceStatus.APPROVED);

				// The second value prefers the pending sum with "+ ", then the approved sum, then
				// the free label; for example, sum 0 and added 0 gives the free label.
				placeItem.setFirstValue(getSeatsDescription(returnDirection));
				if (sum != 0)
				{
					placeItem.setSecondValue("+ " + CurrencyFormatter.INSTANCE.formatRubles(sum));
					placeItem.setCheckVisible(false);
				}
				else if (added != 0)
					placeItem.setSecondValue(CurrencyFormatter.INSTANCE.formatRubles(added));
				else
					placeItem.setSecondValue(getString(R.string.reservation_place_price_free));
			}
			else
			{
				placeItem.setFirstValue(getString(R.string.reservation_menu_choose_place));
				placeItem.setCheckVisible(false);
				placeItem.setSecondValue("");
			}

			updateToPayButton();
		}

		/**
		 * Shows the block and the info row, then shows the bag and pet rows when ServiceUtils
		 * finds those services on this direction's flights; the seat row comes with either one,
		 * except for infants. With no catalog or no flights, only the info row shows.
		 */
		public void updateServiceStatus(JsonServiceCatalog serviceCatalog)
		{
			infoItem.show();
			rootView.setVisibility(View.VISIBLE);

			if (serviceCatalog == null)
				return;
			List<JsonBookingTicketFlight> flights;
			if (returnDirection)
				flights = ticket.getFlightData();
			else
				flights = ticket.getReturnFlightData();

			if (flights == null)
				return;

			//noinspection all
			if (ServiceUtils.hasBagServices(flights, serviceCatalog))
			{
				if (ticket.getPassengerType() != JsonPassengerType.INFANT)
					placeItem.show();
				bagItem.show();
			}

			if (ServiceUtils.hasPetServices(returnDirection ? ticket.getFlightData() : ticket.getReturnFlightData(), serviceCatalog))
			{
				petItem.show();
				if (ticket.getPassengerType() != JsonPassengerType.INFANT)
					placeItem.show();
			}
		}

		private void resetItems()
		{
			infoItem.hide();
			routeItem.hide();
			placeItem.hide();
			bagItem.hide();
			petItem.hide();
		}

		/**
		 * Stores the flag, then writes the title from the origin and destination IATA codes of the
		 * chosen flight list, using the direct or return format string.
		 */
		void setDirection(boolean first)
		{
			returnDirection = first;

			if (first)
			{
				Airport first_airport;
				Airport second_airport;
				first_airport = BookingServiceChecks.getOriginAirport(airports, ticket.getFlightData());
				second_airport = BookingServiceChecks.getDestinationAirport(airports, ticket.getFlightData());
				directionView.setText(
					getString(R.string.reservation_info_main_direction_flight_direct_format,
						first_airport.getIata(),
						second_airport.getIata()));
			}
			else
			{
				//returnDirection
				Airport first_airport;
				Airport second_airport;
				first_airport = BookingServiceChecks.getOriginAirport(airports, ticket.getReturnFlightData());
				second_airport = BookingServiceChecks.getDestinationAirport(airports, ticket.getReturnFlightData());
				directionView.setText(
					getString(R.string.reservation_info_main_direction_flight_return_format,
						first_airport.getIata(),
						second_airport.getIata()));
			}
		}

		@OnClick(R.id.flight_menu_info_container)
		public void onFlightTimeClick()
		{
			// The flight time screen receives the same flag to pick the direction.
			getMainController().add(ReservationFlightTimeFragmentBuilder.newInstance(booking, themed, returnDirection, ticket));
		}
		@OnClick(R.id.flight_menu_bag_container)
		public void onBagClick()
		{
			List<JsonBookingTicketFlight> flights;
			if (returnDirection)
				flights = ticket.getFlightData();
			else
				flights = ticket.getReturnFlightData();

			if (flights == null)
				return;

			// A single flight, or luggage that BookingServiceChecks treats as travel based, opens
			// the bag detail screen directly; a single flight is also passed to it. Otherwise the
			// per-flight bag list opens.
			boolean onlyOneFlight = flights.size() == 1;

			if (BookingServiceChecks.hasTravelBasedLuggage(serviceCatalog.getFirstBag(),serviceCatalog.getSecondBag(),serviceCatalog.getThirdBag()) || onlyOneFlight)
			{
				ReservationBaggageDetailFragmentBuilder builder = new ReservationBaggageDetailFragmentBuilder(booking, bookingId, themed, ticketId, returnDirection, serviceCatalog, ticket);
				if (onlyOneFlight)
					builder.withFlight(flights.get(0));
				ReservationBaggageDetailFragment fragment = builder.build();
				getMainController().add(fragment);
			}
			else
			{
				ReservationBaggageFragment fragment = ReservationBaggageFragmentBuilder.newInstance(booking, bookingId, themed, ticketId, returnDirection, serviceCatalog, ticket);
				getMainController().add(fragment);
			}
		}
		@OnClick(R.id.flight_menu_place_container)
		public void onPlaceClick()
		{
			List<JsonBookingTicketFlight> flights;
			if (returnDirection)
				flights = ticket.getFlightData();
			else
				flights = ticket.getReturnFlightData();

			if (flights == null)
				return;

			// A single flight opens its seat map directly; several flights open a list of
			// directions first.
			boolean onlyOneFlight = flights.size() == 1;
			if (onlyOneFlight)
			{
				ReservationPlaceDetailFragment fragment = ReservationPlaceDetailFragmentBuilder.create(booking, bookingId, flights.get(0), themed, ticketId, serviceCatalog, ticket, serviceCatalogs);
				getMainController().add(fragment);
			}
			else
			{
				ReservationPlaceDirectionsFragment fragment = ReservationPlaceDirectionsFragmentBuilder.create(booking, bookingId, themed, ticketId, returnDirection, serviceCatalog, ticket, serviceCatalogs);
				getMainController().add(fragment);
			}
		}
		@OnClick(R.id.flight_menu_pet_container)
		public void onPetsClick()
		{
			// Unlike bags and seats, no flight list is checked before this screen opens.
			ReservationPetsFragment fragment = ReservationPetsFragmentBuilder.newInstance(booking, bookingId, themed, ticketId, returnDirection, serviceCatalog, ticket);
			getMainController().add(fragment);
		}
	}

	/**
	 * Wraps one menu row: the row root, plus the check icon and two text views found by id under
	 * it.
	 */
	public class MenuItemWrapper
	{
		private View rootView;
		private ImageView checkView;
		private TextView firstValueView;
		private TextView secondValueView;

		public MenuItemWrapper(View view, int checkId, int firstValueId, int secondValueId)
		{
			rootView = view;
			checkView = (ImageView) rootView.findViewById(checkId);
			firstValueView = (TextView) rootView.findViewById(firstValueId);
			secondValueView = (TextView) rootView.findViewById(secondValueId);
		}

		public void setCheckVisible(boolean visible)
		{
			// INVISIBLE keeps the check's space, so the texts do not shift when it toggles.
			checkView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		public void setFirstValue(String firstValue)
		{
			firstValueView.setText(firstValue);
		}

		public void setSecondValue(String secondValue)
		{
			secondValueView.setText(secondValue);
		}

		public void show()
		{
			rootView.setVisibility(View.VISIBLE);
		}

		public void hide()
		{
			// GONE removes the row from layout, so hidden rows leave no gap.
			rootView.setVisibility(View.GONE);
		}


	}
}
