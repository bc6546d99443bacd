/*
 * Shows the booking number and order id after a successful payment, and decides where the user
 * goes when the screen is closed. On close, a user with no loyalty auth token is offered logon
 * with the first adult's phone, or registration prefilled from that passenger; failing both, and
 * always for a signed-in user, the reservation list opens. Meanwhile the cards view model loads
 * loyalty cards for a logged-in user, and a non-empty card list with no app pin code set brings up
 * a dialog offering pin setup. Every navigation goes through the parent ToolbarFragment's main
 * controller.
 */
package pro.bacca.uralairlines.fragments.buyticket.payment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.FragmentStateStore;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.loyalty.RtLoyaltyRegister;
import pro.bacca.uralairlines.fragments.loyalty.RtLoyaltyRegisterBuilder;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsViewModel;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragmentBuilder;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;
import pro.bacca.uralairlines.model.Passenger;
import pro.bacca.uralairlines.model.PassengerGroups;
import pro.bacca.uralairlines.utils.views.RobotoButton;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

@FragmentWithArgs
public class PaymentSuccessFragment extends BaseFragment {

    /**
     * Filled from fragment arguments through FragmentArgs; RtPaymentFragment passes the booking,
     * order and passenger groups of the finished payment.
     */
    @Arg CreatePaymentResult order;
    @Arg PassengerGroups passengerList;
    @Arg MakeBookingResult booking;

    private Unbinder unbinder;

    @BindView(R.id.textview_booking_number) RobotoTextView bookingNumberView;
    @BindView(R.id.textview_ticket_number) RobotoTextView orderIdView;
    @BindView(R.id.close) RobotoButton closeButton;

    private CardsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is registered with this fragment as lifecycle owner, so results of
        // loadCardsIfLoggedIn, started in onViewCreated, reach CardsCallback while the fragment is
        // active.
        viewModel = ViewModelProviders.of(this).get(CardsViewModel.class);

        viewModel.getCardsLiveData().observe(this, new CardsCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_success_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // booking and order must be non-null here, since their getters are called directly.
        bookingNumberView.setText(booking.getBookingNumber());
        orderIdView.setText(order.getOrderId());

        closeButton.setOnClickListener((view1) -> onCloseClick(view1));

        // Loading starts only after the views are bound; CardsCallback may then open the pin
        // dialog.
        viewModel.loadCardsIfLoggedIn();
    }

    private void onCloseClick(View view) {
        navigateAfterPurchase();
    }

    private void navigateAfterPurchase() {
        // Not signed in: offer loyalty logon or registration for the first adult passenger
        LoyaltyManager loyalty = LoyaltyManager.getInstance();
        if (loyalty.getAuthToken() == null) {
            // Takes the first adult, so passengerList.adults must hold at least one passenger or
            // get(0) throws.
            Passenger mainPassenger = passengerList.adults.get(0);
            String phone = mainPassenger.getPhone();
            // A non-empty phone wins over registration: a passenger with both a phone and valid
            // prefill data is offered logon only.
            if (phone != null && phone.length() > 0) {
                showLogonDialog(phone);
            } else if (RtLoyaltyRegister.isPrefillValid(mainPassenger)) {
                showRegisterDialog(mainPassenger);
            } else {
                openReservations();
            }
            return;
        }
        openReservations();
    }

    void checkPinCode() {
        // The dialog appears only when no pin code is set; with a pin already set nothing is
        // shown.
        if (!App.getAppComponents().hasPinCode()) {
            showPinNotSetDialog();
        }
    }

    private void showPinNotSetDialog() {
        // getContext is null once the fragment is detached, so a cards result that arrives then
        // shows no dialog.
        if (getContext() != null) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.cards_pin_not_set_dialog_title)
                    .setPositiveButton(R.string.alert_ok, (dialog, which) -> openPinCodeSetup(dialog, which))
                    .setNegativeButton(R.string.cancel_button, (dialog, which) -> doNothing(dialog, which))
                    .show();
        }
    }

    private void openPinCodeSetup(DialogInterface dialog, int which) {
        PinCodeFragment fragment = new PinCodeFragmentBuilder(3, true).build();
        getRouter().add(fragment);
    }

    void openReservations() {
            ReservationListFragment reservations = new ReservationListFragment();
            getRouter().remove(reservations);
    }

    FragmentStateStore getRouter() {
        // Casts the parent fragment, so this fragment works only as a child of a ToolbarFragment;
        // a null or different parent throws.
        ToolbarFragment toolBarFragment = (ToolbarFragment) getParentFragment();
        return toolBarFragment.getMainController();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, leaving the view fields null after the view is gone.
        unbinder.unbind();
    }

    private static void doNothing(DialogInterface dialog, int which) {
    }

    /**
     * One listener serves both buttons; the handlers tell them apart by the which argument, and
     * dismissing the dialog without pressing a button calls neither.
     */
    public AlertDialog buildDialog(
            Context context,
            DialogInterface.OnClickListener dialogClickListener,
            int message,
            int positiveButton,
            int negativeButton)
    {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveButton, dialogClickListener)
                .setNegativeButton(negativeButton, dialogClickListener)
                .show();
    }

    public void showRegisterDialog(Passenger passenger) {
        // The lambda captures the passenger so the positive choice can prefill the registration
        // screen.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> handleRegisterChoice(passenger, dialog, which);
        buildDialog(
                getActivity(),
                dialogClickListener,
                R.string.dialog_buyticket_regisrt_message,
                R.string.dialog_buyticket_regisrt_positive,
                R.string.dialog_buyticket_regisrt_negative
        );
    }

    private void handleRegisterChoice(Passenger passenger, DialogInterface dialog, int which) {
        // Positive opens registration prefilled with the passenger, negative falls back to the
        // reservation list, and any other which value does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                RtLoyaltyRegister register = new RtLoyaltyRegisterBuilder()
                        .withPassengerData(passenger)
                        .build();
                getRouter().remove(register);
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                openReservations();
                break;
            }
        }
    }


    public void showLogonDialog(String phone) {
        // Captures the phone so the logon screen opens with it already set as the login.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> handleLogonChoice(phone, dialog, which);
        buildDialog(
                getActivity(),
                dialogClickListener,
                R.string.dialog_buyticket_logon_message,
                R.string.dialog_buyticket_logon_positive,
                R.string.dialog_buyticket_logon_negative
        );
    }

    private void handleLogonChoice(String phone, DialogInterface dialog, int which) {
        // Same pattern as handleRegisterChoice: positive opens logon with the phone, negative goes
        // to the reservation list.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                RtLoyaltyLogonFragment logon = new RtLoyaltyLogonFragmentBuilder()
                        .setLogin(phone)
                        .build();
                getRouter().remove(logon);
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                openReservations();
                break;
            }
        }
    }

    private class CardsCallback extends ResultObserver<List<CardsViewModel.CardItem>> {

        @Override
        public void onSuccess(List<CardsViewModel.CardItem> data) {
            // An empty card list needs no pin, so the pin check runs only when at least one card
            // exists.
            if (!data.isEmpty()) {
                checkPinCode();
            }
        }

        @Override
        public void onError(Exception exception) {
            // The error dialog needs both an activity and a root view; an error that arrives after
            // detach or after the view is destroyed is dropped.
            if (getActivity() != null && getView() != null)
                ErrorDialogs.presenter.show(exception, getActivity(), getView());
        }

        @Override
        public void onEmpty() {
        }
    }
}
