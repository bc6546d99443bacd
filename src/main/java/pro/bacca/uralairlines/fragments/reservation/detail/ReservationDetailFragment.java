/*
 * Shows one booking, with its price, number, route header and passenger list, and drives the flows
 * for buying extra services, online check-in and deletion. onCreate attaches observers to the
 * booking and registration view models. onCreateView restores or creates the services bucket and
 * the seat-map manager, binds the views and starts loading airports, whose callback then requests
 * the service catalog. Each loaded catalog rebuilds the bucket, and the bucket decides whether the
 * pay button appears and what it says. The bucket and the seat manager live in the main
 * controller's state store and are found again through the two UUID fields kept across
 * instance-state saves.
 */
package pro.bacca.uralairlines.fragments.reservation.detail;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.linearlistview.LinearListView;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPassengerSeat;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog.JsonServiceCatalogResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusResponse;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.checkin.CheckInFragment;
import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;
import pro.bacca.uralairlines.fragments.checkin.SelectFlightForCheckinFragment;
import pro.bacca.uralairlines.fragments.checkin.SelectFlightForCheckinFragmentArgs;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;
import pro.bacca.uralairlines.fragments.reservation.base.BookingFragment;
import pro.bacca.uralairlines.fragments.reservation.detail_passenger.ReservationDetailPassengerFragment;
import pro.bacca.uralairlines.fragments.reservation.detail_passenger.ReservationDetailPassengerFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;
import pro.bacca.uralairlines.fragments.reservation.payment.ServicesPurchaseFragment;
import pro.bacca.uralairlines.fragments.reservation.payment.ServicesPurchaseFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.view_wrappers.ReservationMainDirectionViewWrapper;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.model.RegistrationSession;
import pro.bacca.uralairlines.services.BookingServices;
import pro.bacca.uralairlines.services.SeatMapManager;
import pro.bacca.uralairlines.utils.CurrencyFormatter;
import pro.bacca.uralairlines.utils.Toaster;

@FragmentWithArgs
public class ReservationDetailFragment extends BookingFragment {
    @BindView(R.id.reservation_price)
    TextView priceView;
    @BindView(R.id.reservation_number)
    TextView numberView;
    @BindView(R.id.reservation_detail_passengers_list)
    LinearListView listView;
    @BindView(R.id.flight_detail_item_more)
    View moreBtn;
    @BindView(R.id.reservation_detail_pay_btn)
    View payBtn;
    @BindView(R.id.reservation_detail_pay_btn_text)
    TextView payBtnText;
    @BindView(R.id.reservation_detail_register_container)
    View registerBtnContainer;
    @BindView(R.id.reservation_detail_list_footer)
    View listFooter;
    @BindView(R.id.passengerListProgressBar)
    View passengerListProgressBar;

    private ReservationMainDirectionViewWrapper mainDirectionWrapper;
    BookingViewModel bookingViewModel;
    RegistrationViewModel registrationViewModel;
    /**
     * Set together with purchaseInProgress when the purchase screen opens; onHiddenChanged uses
     * the pair to reload the catalog once the user comes back.
     */
    private boolean returnFromPurchase = false;
    private boolean purchaseInProgress = false;

    /**
     * Key of the seat-map manager in the main controller's state store; it survives instance-state
     * saves so initPlaceManager can fetch the same object.
     */
    @State
    UUID placeManagerUuid;
    private SeatMapManager placeManager;

    /**
     * Key of the services bucket in the main controller's state store; it is replaced each time
     * setBucket registers a new bucket.
     */
    @State
    UUID bucketUuid;
    private BookingServices bucket;

    /**
     * Bucket total of waiting, available and unpaid services computed by updatePayButton, then
     * handed to the purchase screen.
     */
    private float servicesPrice;

    /**
     * Null until the first successful catalog load; the passenger click and the pay-button price
     * treat null as having no catalog.
     */
    JsonServiceCatalogResponse catalogResponse;
    /**
     * Seat note from the last catalog load, applied again to the bucket in onCreateView when this
     * instance rebuilds its view.
     */
    private String seatServiceData;

    @Override
    public String getTitle() {
        return "Reservations/Reservation";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reservation_detail_fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bookingViewModel = ViewModelProviders.of(this).get(BookingViewModel.class);
        bookingViewModel.getDeleteResult().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The deleted booking cannot stay on screen, so the screen goes back after the
                // confirmation toast (the removed screen has no context for it).
                Toast.makeText(getContext(), R.string.reservation_success_deleted, Toast.LENGTH_SHORT).show();
                getMainController().clearAll();
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.show(e, getActivity(), getView());
                }
            }

            @Override
            public void onEmpty() {
            }
        });
        // Catalog results drive the spinner: an empty result shows it, and success or error hides
        // it again.
        bookingViewModel.getServiceCatalog().observe(this, new ResultObserver<JsonServiceCatalogResponse>(){
            @Override
            public void onSuccess(JsonServiceCatalogResponse data) {
                ReservationDetailFragment.this.showLoading(false);
                ReservationDetailFragment.this.onServiceCatalogLoaded(data);
            }

            @Override
            public void onEmpty() {
                ReservationDetailFragment.this.showLoading(true);
            }

            @Override
            public void onError(Exception e) {
                ReservationDetailFragment.this.showLoading(false);
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.show(e, getActivity(), getView());
                }
            }
        });

        registrationViewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        registrationViewModel.getStatusResult().observe(this, new ResultObserver<JsonRegistrationGetStatusResponse>() {
            @Override
            public void onSuccess(JsonRegistrationGetStatusResponse data) {
                // The status response is wrapped in a session so its emptiness can be tested and
                // the session handed to flight selection.
                RegistrationSession session = new RegistrationSession();
                session.setStatus(data);
                //Если пустой ответ сразу возвращаем на экран поиска по номер брони
                if (session.isEmpty()) {
                    Toaster.showLong(getContext(), R.string.checkin_flights_not_found);
                    CheckInFragment fr = new CheckInFragment();

                    Bundle bundle = new Bundle();
                    // The booking number goes under the b_n_k key, the same key
                    // onRegisterActionClicked uses.
                    bundle.putString("b_n_k", booking.getBookingNumber());

                    fr.setArguments(bundle);

                    getMainController().add(fr);

                    return;
                }

                SelectFlightForCheckinFragment fragment = SelectFlightForCheckinFragmentArgs.create(session);

                getMainController().add(fragment);

            }

            @Override
            public void onError(Exception e) {
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.show(e, getActivity(), getView());
                }
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bucket and seat manager must exist before the view is bound, because the note below and
        // the later callbacks use them.
        initBucket();
        initPlaceManager();

        if (seatServiceData != null) {
            bucket.setNote(seatServiceData);
        }

        view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        mainDirectionWrapper = new ReservationMainDirectionViewWrapper(view);

        // Starts at the one-row footer height; updatePayButton switches to the two-row height when
        // the pay button is shown.
        listFooter.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.reservation_detail_list_footer_height_one);

        // The check-in button is shown only for non-themed bookings whose registration is open.
        boolean isRegister = !themed && booking.getRegistrationOpened();
        registerBtnContainer.setVisibility(isRegister ? View.VISIBLE : View.GONE);

        listView.setAdapter(new ReservationDetailPassengersAdapter(this.inflater, booking.getTickets(), themed));
        listView.setOnItemClickListener(this::onPassengerItemClick);

        // Both start hidden; the pay button can appear only through updatePayButton.
        moreBtn.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);

        bindHeader();

        // Airport loading ends in onAirportsLoaded, which binds the route and may start the
        // catalog request.
        reloadAirports();

        return view;
    }

    private void onPassengerItemClick(LinearListView parent, View view, int position, long idL) {

        //Не даем открыть детали при показе экрана по ЛД
        if (themed) {
            return;
        }

        // The item id is used as the adapter index.
        int idx = (int) idL;

        JsonBookingTicket bookingTicket = (JsonBookingTicket) listView.getAdapter().getItem(idx);

        if (bookingTicket.getCanceled()) {
            return;
        }

        String ticketNumber = bookingTicket.getTicketNumber();
        // Both lookups give null while the catalog is not loaded; the map is copied so the
        // passenger screen receives its own HashMap.
        JsonServiceCatalog catalogue = catalogResponse == null ? null : catalogResponse.getTicketServices().get(ticketNumber);
        HashMap<String, JsonServiceCatalog> catalogMap = catalogResponse != null ? new HashMap<>(catalogResponse.getTicketServices()) : null;


        ReservationDetailPassengerFragment fragment;
        fragment = ReservationDetailPassengerFragmentBuilder.newInstance(booking, bucketUuid, themed, placeManagerUuid, catalogue, bookingTicket, catalogMap);

        getMainController().add(fragment);
    }


    /**
     * Reuses the manager stored under placeManagerUuid and clears its seat maps, or creates and
     * registers a new one. A stored key with no object behind it throws instead of quietly
     * creating a new manager.
     */
    private void initPlaceManager() {
        if (placeManagerUuid != null) {
            placeManager = (SeatMapManager) getMainController().getState(placeManagerUuid);
            if (placeManager == null) {
                throw new NullPointerException();
            }

            placeManager.clearSeatMaps();
        } else {
            SeatMapManager pm = new SeatMapManager();

            setPlaceManager(pm);
        }
    }

    /**
     * Same pattern as initPlaceManager, except that a reused bucket keeps its contents.
     */
    private void initBucket() {
        if (bucketUuid != null) {
            bucket = (BookingServices) getMainController().getState(bucketUuid);
            if (bucket == null) {
                throw new NullPointerException();
            }
        } else {
            setBucket(new BookingServices(booking));
        }
    }

    /**
     * Registers the manager with the main controller and keeps the returned key, so the saved UUID
     * points at this object after a restore.
     */
    private void setPlaceManager(SeatMapManager placeManager) {
        if (placeManager == null) {
            throw new NullPointerException();
        }

        this.placeManager = placeManager;
        this.placeManagerUuid = getMainController().saveState(this, placeManager);
    }

    /**
     * Each call adds a new store entry and overwrites bucketUuid; this key is what
     * onPassengerItemClick hands to the passenger screen.
     */
    private void setBucket(BookingServices services) {
        if (services == null) {
            throw new NullPointerException();
        }

        this.bucket = services;
        this.bucketUuid = getMainController().saveState(this, bucket);
    }

    /**
     * Trace: startServicesPurchase sets both flags and adds the purchase screen, which hides this
     * fragment, so purchaseInProgress becomes false. When the fragment is shown again,
     * returnFromPurchase is still true, so it is cleared and the catalog reloads once. Hiding for
     * any other screen leaves returnFromPurchase false, and nothing reloads.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Recomputed on every return so the button matches the shared bucket as it is now.
            updatePayButton();

            if (returnFromPurchase && !purchaseInProgress) {
                returnFromPurchase = false;
                refreshBooking();
            }

        } else if (purchaseInProgress) {
            purchaseInProgress = false;
        }
    }

    /**
     * Swaps the passenger list and the progress bar, so exactly one of the two is visible.
     */
    void showLoading(boolean show) {
        if (show) {
            passengerListProgressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            passengerListProgressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the bucket with a fresh one for the booking, so each load starts from the catalog
     * alone, then adds each ticket's catalog to it. A catalog entry whose ticket number matches no
     * booking ticket is reported to Crashlytics as a non-fatal exception and skipped.
     */
    void onServiceCatalogLoaded(JsonServiceCatalogResponse response) {
        catalogResponse = response;

        setBucket(new BookingServices(booking));
        bucket.setNote(catalogResponse.getSeatServiceData());

        seatServiceData = catalogResponse.getSeatServiceData();
        Map<String, JsonServiceCatalog> catalogueMap = catalogResponse.getTicketServices();
        for (Map.Entry<String, JsonServiceCatalog> entry : catalogueMap.entrySet()) {
            String ticketNumber = entry.getKey();
            JsonServiceCatalog catalogue = entry.getValue();

            List<JsonBookingTicket> tickets = booking.getTickets();

            JsonBookingTicket ticket = findTicket(tickets, ticketNumber);

            if (ticket != null) {
                bucket.addServices(ticket, catalogue);

            } else {
                String msg = "Have serviceCatalogue for ticketNumber " + ticketNumber + ", but no ticket found in booking " + booking.getBookingNumber() + ". "
                        + "catalogueMap.size : " + catalogueMap.size() + ", tickets.size : " + tickets.size();
                com.crashlytics.android.Crashlytics.logException(new IllegalStateException(msg));
            }
        }

        // Price and button are recomputed only after every matched ticket's services are in the
        // bucket.
        updatePayButton();
    }

    /**
     * Linear search by ticket number, ignoring case; returns the first match, or null when nothing
     * matches, including for an empty list.
     */
    private static JsonBookingTicket findTicket(List<JsonBookingTicket> tickets, String ticketNumber) {
        for (JsonBookingTicket ticket : tickets) {
            if (ticket.getTicketNumber().equalsIgnoreCase(ticketNumber)) {
                return ticket;
            }
        }

        return null;
    }


    /**
     * Requests the service catalog for this booking number again; the result comes back through
     * the catalog observer set up in onCreate.
     */
    private void refreshBooking() {
        bookingViewModel.loadServiceCatalog(booking.getBookingNumber());
    }

    @Override
    public void setupNavigation() {
        // The title is set to the formatted booking number before the base navigation setup runs.
        title = getString(R.string.reservation_number_title_format, booking.getBookingNumber());

        super.setupNavigation();

        // The toolbar more button, which opens the action dialog, is added only for deletable
        // bookings.
        if (isDeletable()) {
            getMainActivity().setLoyaltyMoreButton(true, this::onToolbarActionClicked);
        }
    }

    private void onToolbarActionClicked(View view) {
        showActionDialog();
    }


    @OnClick(R.id.reservation_detail_register_btn_text)
    void onRegister() {
        // Uses the booking number and the first ticket's surname; the answer is handled by the
        // status observer set up in onCreate.
        registrationViewModel.requestStatus(booking.getBookingNumber(), booking.getTickets().get(0).getSurname());
    }

    @OnClick(R.id.reservation_detail_pay_btn)
    void onBuyServicesButtonClicked() {

        // A PIN screen is shown only when the loyalty session has an auth token, a PIN is stored
        // and it has not been entered yet; its listener starts the purchase after entry. Every
        // other case starts the purchase at once.
        boolean needCheckPin = LoyaltyManager.getInstance().getSession().hasAuthToken();
        if (!needCheckPin) {
            startServicesPurchase();

        } else {
            boolean isPinCodeFieldEmpty = !App.getAppComponents().hasPinCode();

            if (isPinCodeFieldEmpty) {
                startServicesPurchase();

            } else {
                boolean isPinCodeFieldUsed = App.getAppComponents().isPinCodeEntered();

                if (!isPinCodeFieldUsed) {

                    PinCodeFragment pinCodeFragment = new PinCodeFragmentBuilder(2, false).build();
                    pinCodeFragment.setPinCodeEnteredListener(this::startServicesPurchase);

                    getMainController().add(pinCodeFragment);

                } else {
                    startServicesPurchase();
                }
            }
        }
    }

    /**
     * Builds one filtered catalog per ticket from the bucket and opens the purchase screen with
     * the price from the last updatePayButton. It needs catalogResponse loaded and an entry for
     * every ticket.
     */
    void startServicesPurchase() {
        List<JsonBookingTicket> bookingTickets = booking.getTickets();

        HashMap<String, JsonServiceCatalog> catalogMap = new HashMap<>(bookingTickets.size());
        // The seat list is shared across the loop, so each ticket's export sees its own seats plus
        // those of every earlier ticket: with tickets A then B, A's export gets A's seats, and B's
        // gets A's and B's.
        List<JsonPassengerSeat> selectedSeats = new ArrayList<>(10);

        for (JsonBookingTicket bookingTicket : bookingTickets) {
            String ticketNumber = bookingTicket.getTicketNumber();
            JsonServiceCatalog originalCatalog = catalogResponse.getTicketServices().get(ticketNumber);
            selectedSeats.addAll(originalCatalog.getSelectedSeats());

            JsonServiceCatalog filteredCatalog = bucket.exportCatalog(bookingTicket, selectedSeats);
            catalogMap.put(ticketNumber, filteredCatalog);
        }

        ServicesPurchaseFragment fragment = new ServicesPurchaseFragmentBuilder(booking.getBookingNumber(), booking.getBookingUid(), catalogMap, servicesPrice).build();

        // Both flags are set before the screen is added, so the hide that follows clears only
        // purchaseInProgress.
        returnFromPurchase = true;
        purchaseInProgress = true;
        getMainController().add(fragment);
    }

    private void bindHeader() {
        // A null currency is shown as an empty string; the total price is narrowed to float for
        // the formatter.
        String currency = booking.getCurrency() != null ? booking.getCurrency() : "";
        priceView.setText(CurrencyFormatter.INSTANCE.format2((float) booking.getTotalPrice(), currency));
        numberView.setText(booking.getBookingNumber());
    }

    @Override
    protected void onAirportsLoaded() {
        mainDirectionWrapper.bindBooking(booking, airports, shouldUseThemedInflater());

        // The catalog is requested only for non-themed bookings that have a flight number and at
        // least one ticket not canceled; otherwise catalogResponse stays null and the pay-button
        // price stays zero.
        if (themed || BookingServiceChecks.hasNoFlightNumber(booking) || BookingServiceChecks.isAllTicketsCanceled(booking)) {
            //Booking'у не присвоен номер рейса или все пассажиры отменены. Невозможно загрузить доп услуги.
        } else {
            refreshBooking();
        }
    }

    void showActionDialog() {
        // Bottom-aligned dialog with a transparent background and no dimming behind it, offering
        // check-in, delete and cancel.
        Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attr);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.reservation_action_dialog, null);

        View registerBtn = dialogView.findViewById(R.id.reservation_action_dialog_register_btn);
        // Check-in is offered unless the booking is themed or all of its tickets are canceled.
        if (isThemed() || BookingServiceChecks.isAllTicketsCanceled(booking)) {
            registerBtn.setVisibility(View.GONE);
        } else {
            registerBtn.setVisibility(View.VISIBLE);
            registerBtn.setOnClickListener((View view) -> onRegisterActionClicked(dialog, view));
        }

        View deleteBtn = dialogView.findViewById(R.id.reservation_action_dialog_delete_btn);
        // Deletable bookings get the fully rounded delete background; for the others the button is
        // hidden.
        if (isDeletable()) {
            deleteBtn.setBackgroundResource(R.drawable.passes_dialog_full_round_bg);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }

        deleteBtn.setOnClickListener((view) -> onDeleteActionClicked(dialog, view));

        View rejectBtn = dialogView.findViewById(R.id.reservation_action_dialog_reject_btn);
        rejectBtn.setOnClickListener((view) -> dismissDialog(dialog, view));

        dialog.setContentView(dialogView);
        dialog.show();
    }

    private void onRegisterActionClicked(Dialog dialog, View view) {
        CheckInFragment fr = new CheckInFragment();

        Bundle bundle = new Bundle();
        bundle.putString("b_n_k", booking.getBookingNumber());

        fr.setArguments(bundle);
        // Clears the controller stack first, so the check-in screen opens on an empty stack.
        getMainController().clearAll(); getMainController().add(fr);

        dialog.dismiss();
    }

    private void onDeleteActionClicked(Dialog dialog, View view) {
        // The result arrives later through the delete observer set up in onCreate.
        deleteBooking();

        dialog.dismiss();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Themed bookings never show the pay button. Otherwise the price is the bucket total over
     * waiting, available and unpaid services, or zero with no catalog. The button shows when that
     * total is nonzero or a seat is available: a total of 0 with a free seat shows the
     * add-services text, and a total of 350 shows the pay-for text with 350 formatted as rubles.
     */
    private void updatePayButton() {
        if (themed) {
            payBtn.setVisibility(View.GONE);
            listFooter.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.reservation_detail_list_footer_height_one);

        } else {
            servicesPrice = catalogResponse == null ? 0 :
                    bucket.calculateTotal(catalogResponse.getTicketServices(), JsonServiceStatus.WAITING, JsonServiceStatus.AVAILABLE, JsonServiceStatus.UNPAID);

            boolean purchasableAction = servicesPrice != 0 || bucket.hasAvailableSeat();
            if (!purchasableAction) {
                payBtn.setVisibility(View.GONE);
                listFooter.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.reservation_detail_list_footer_height_one);
                // After the layout params are changed in place, requestLayout is needed for the
                // new footer height to be applied.
                listFooter.requestLayout();

            } else {
                payBtn.setVisibility(View.VISIBLE);
                listFooter.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.reservation_detail_list_footer_height_two);
                listFooter.requestLayout();

                payBtn.requestFocus();

                if (servicesPrice > 0) {
                    payBtnText.setText(getString(R.string.pay_for) + " " + CurrencyFormatter.INSTANCE.formatRubles(servicesPrice));
                } else {
                    payBtnText.setText(R.string.reservation_add_services);
                }
            }
        }
    }

    void deleteBooking() {
        bookingViewModel.deleteBooking(booking.getBookingNumber());
    }

    @Override
    protected boolean shouldUseThemedInflater() {
        // Bookings with every ticket canceled use the themed inflater, just as themed ones do.
        return themed || BookingServiceChecks.isAllTicketsCanceled(booking);
    }

    private boolean isDeletable() {
        // Only themed bookings, or ones with every ticket canceled, can be deleted.
        return themed || BookingServiceChecks.isAllTicketsCanceled(booking);
    }
}
