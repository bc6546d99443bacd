/*
 * Runs the payment step of a ticket purchase in one container, swapping child fragments as uiState
 * moves through the flow: a payment form, a browser payment after an SSL error, a wait while
 * tickets are issued, then a success or fail screen. Two TicketsViewModel results drive it: a
 * created payment opens the form, and the processed payment with issued tickets picks the final
 * screen. The form reports through onStateChanged and the browser fragment through
 * onPaymentComplete; both end in onPaymentFinished, which logs analytics and starts ticket
 * issuing. Icepick keeps uiState across recreation, so a restored fragment keeps its child and
 * only refreshes the progress circle.
 */
package pro.bacca.uralairlines.fragments.buyticket.payment;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.io.Serializable;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonIssueTicketsStatus;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishResponse;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.fragments.buyticket.TicketsViewModel;
import pro.bacca.uralairlines.fragments.payment.BrowserPaymentArgsBuilder;
import pro.bacca.uralairlines.fragments.payment.BrowserPaymentFragment;
import pro.bacca.uralairlines.fragments.payment.PaymentFormArgsBuilder;
import pro.bacca.uralairlines.fragments.payment.PaymentFormFragment;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;
import pro.bacca.uralairlines.model.OrderWithPayment;
import pro.bacca.uralairlines.model.PassengerGroups;
import pro.bacca.uralairlines.model.PaymentFinishResult;
import pro.bacca.uralairlines.new_dialog.BaseDialog;
import pro.bacca.uralairlines.new_dialog.DialogFactory;
import pro.bacca.uralairlines.notification.reminder.ReminderScheduler;
import pro.bacca.uralairlines.utils.analytics.AnalyticsLogger;
import pro.bacca.uralairlines.utils.analytics.FirebaseTracker;
import pro.bacca.uralairlines.utils.analytics.GoogleAnalyticsTracker;

@FragmentWithArgs
public class RtPaymentFragment extends ToolbarFragment implements
        BrowserPaymentFragment.PaymentListener,
        PaymentFormFragment.StateListener {

    private Unbinder unbinder;

    @BindView(R.id.activityCircle) ProgressBar activityCircle;

    TicketsViewModel ticketsViewModel;

    /**
     * Supplied through FragmentArgs; order is replaced in place once a payment is created, so
     * every later step reads the new order.
     */
    @Arg PaymentArgs args;

    /**
     * Kept by Icepick across recreation; INIT means no child screen has been shown yet.
     */
    @State UiState uiState = UiState.INIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ticketsViewModel = ViewModelProviders.of(this).get(TicketsViewModel.class);
        // Used only when the booking was already submitted: onViewCreated requests a payment, and
        // this observer opens the form with it.
        ticketsViewModel.getCreatePaymentResult()
                .observe(this, new ResultObserver<OrderWithPayment>() {
                    @Override
                    public void onSuccess(OrderWithPayment data) {
                        activityCircle.setVisibility(View.INVISIBLE);
                        // Stored before showPaymentForm, which reads the end and form URLs from
                        // args.order.
                        args.order = data.payment;
                        showPaymentForm(RtPaymentFragment.this);
                    }

                    @Override
                    public void onError(Exception exception) {
                        activityCircle.setVisibility(View.INVISIBLE);
                        showHttpErrorDialog();
                    }

                    @Override
                    public void onEmpty() {}
                });

        // Receives the result of processPaymentAndIssueTickets, started in issueTickets.
        ticketsViewModel.getIssueResult()
                .observe(this, new ResultObserver<PaymentFinishResult>() {
                    @Override
                    public void onSuccess(PaymentFinishResult data) {
                        // A successful response can still be a failure: the payment status and the
                        // ticket issuing status must both be OK, otherwise the fail screen shows
                        // with this result.
                        if (isPaymentSucceeded(data)) {
                            AnalyticsLogger.logPaymentFragmentFinished(AnalyticsLogger.PaymentResult.SUCCESS);
                            showSuccessScreen();
                        } else {
                            AnalyticsLogger.logPaymentFragmentFinished(AnalyticsLogger.PaymentResult.ISSUE_TICKETS_EXCEPTION);
                            showFailScreen(data);
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        ErrorDialogs.presenter.show(exception, getActivity(), getView());
                    }

                    @Override
                    public void onEmpty() {
                    }
                });

        // onCreate also runs when the fragment is recreated, so the payment start log and the
        // promotion tracking run again then.
        App.getAppComponents().logPaymentStart();

        String discountId = args.discountId;
        // Promotion tracking happens only for a non-empty discount id, using this fragment's title
        // and the fare selection's origin and destination.
        if (discountId != null && !discountId.isEmpty()) {
            FareSelection passenger = args.passenger;
            GoogleAnalyticsTracker.trackPromotion(discountId, getTitle(), passenger.getOrigin(), passenger.getDestination());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container, R.layout.rt_payment_fragment);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // In INIT, a booking that was already submitted gets a payment created first, and the form
        // opens from that result; otherwise the form opens with args.order. Any other restored
        // state only resets the progress indicator, leaving the restored child fragment in place.
        if (uiState != UiState.INIT) {
            updateProgress(uiState);
        } else if (!args.isSubmitted) {
            showPaymentForm(this);
        } else {
            // The circle is shown by hand here because updateProgress would hide it in INIT; the
            // createPayment observer hides it again.
            activityCircle.setVisibility(View.VISIBLE);
            ticketsViewModel.createPayment(args.booking.getBookingNumber());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is removed in onStop and put back here, so the form calls back only while
        // this fragment is started.
        if (uiState == UiState.PAYMENT_FORM) {
            getPaymentForm().setStateListener(this);
        }
    }

    @Override
    public void onStop() {
        // The reminder is scheduled only when the main activity's lifecycle state is CREATED, and
        // it uses args.order as it stands, which may be the order created in onCreate.
        if (getMainActivity().getLifecycle().getCurrentState().equals(Lifecycle.State.CREATED)) {
            ReminderScheduler.schedulePaymentReminder(getContext(),
                    args.passenger,
                    args.passengerList,
                    args.booking,
                    args.order);
        }
        super.onStop();
        // Cleared after super.onStop so the form stops reporting state while this fragment is
        // stopped.
        if (uiState == UiState.PAYMENT_FORM) {
            clearPaymentFormListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean isHomeEnabled() {
        // In the success state this returns true and, as a side effect, pauses the main
        // controller; every other state returns false.
        if (uiState == UiState.PAYMENT_SUCCESS) {
            getMainController().pause();
            return true;
        }
        return false;
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        title = getString(R.string.rt_payment_fragment_title);
        super.setupNavigation();
    }

    @Override
    public void onStateChanged(PaymentFormFragment.PaymentFormState newState) {
        // Each handled state first detaches the listener, so the form cannot report again while
        // the next step runs; any state other than these three is ignored.
        if (newState == PaymentFormFragment.PaymentFormState.FINISHED) {
            clearPaymentFormListener();
            onPaymentFinished();
        } else if (newState == PaymentFormFragment.PaymentFormState.SSL_ERROR) {
            clearPaymentFormListener();
            showBrowserPayment();
        } else if (newState == PaymentFormFragment.PaymentFormState.HTTP_ERROR) {
            clearPaymentFormListener();
            showHttpErrorDialog();
        }
    }

    @Override
    public void onPaymentComplete() {
        onPaymentFinished();
    }

    void showHttpErrorDialog() {
        // The dialog has an empty title and needs getContext to be a FragmentActivity, since it is
        // cast for showDialog.
        DialogFactory.createImageTextBelowDialog(getContext(), "",
                getContext().getString(R.string.payment_http_error))
                .setButton(getContext().getString(R.string.ok_button), this::onHttpErrorDismissed)
                .showDialog((android.support.v4.app.FragmentActivity) getContext());
    }

    private void onHttpErrorDismissed(BaseDialog dialog) {
        dialog.dismiss();
        // Dismissing the error leaves the whole purchase, because clearAll is called on the main
        // controller.
        getMainController().clearAll();
    }

    boolean isPaymentSucceeded(PaymentFinishResult paymentFinishResult) {
        JsonProcessPaymentFinishResponse jsonProcessPaymentFinishResponse =
                paymentFinishResult.paymentFinishResponse;
        JsonIssueTicketsStatus jsonIssueTicketsStatus = paymentFinishResult.issueTicketsStatus;

        // For example, a payment status of OK with an issuing status other than OK returns false.
        return jsonProcessPaymentFinishResponse.getStatus() == JsonPaymentStatus.OK &&
               jsonIssueTicketsStatus == JsonIssueTicketsStatus.OK;
    }

    void showPaymentForm(PaymentFormFragment.StateListener listener) {
        // The state is set first, so the progress circle is hidden before the form is added.
        setUiState(UiState.PAYMENT_FORM);

        PaymentFormFragment paymentFragment =
                new PaymentFormArgsBuilder(args.order.getEndUrl(), args.order.getFormUrl()).build();
        paymentFragment.setStateListener(listener);

        // add rather than replace, since the container is empty when the form is shown from INIT
        // or from the create payment result.
        getChildFragmentManager().beginTransaction().add(R.id.paymentFragmentContent, paymentFragment).commit();
    }

    void showSuccessScreen() {
        setUiState(UiState.PAYMENT_SUCCESS);

        PaymentSuccessFragment paymentSuccessFragment =
                new PaymentSuccessFragmentBuilder(args.booking, args.order, args.passengerList).build();
        getChildFragmentManager().beginTransaction().replace(R.id.paymentFragmentContent, paymentSuccessFragment).commit();
    }

    void showFailScreen(PaymentFinishResult finishResult) {
        setUiState(UiState.PAYMENT_FAIL);

        PaymentFailFragment paymentFailFragment =
                PaymentFailFragment.Factory.newInstance(args.order, args.booking, finishResult);
        getChildFragmentManager().beginTransaction().replace(R.id.paymentFragmentContent, paymentFailFragment).commit();
    }

    private void showBrowserPayment() {
        setUiState(UiState.BROWSER_PAYMENT);

        FragmentManager fm = getChildFragmentManager();
        BrowserPaymentFragment browserPaymentFragment =
                new BrowserPaymentArgsBuilder(args.order).build();
        fm.beginTransaction()
                .replace(R.id.paymentFragmentContent, browserPaymentFragment)
                .commit();
    }

    private void removeChildFragment() {
        FragmentManager fm = getChildFragmentManager();
        // Removes whichever child is in the container, the form or the browser payment, before the
        // wait for issued tickets.
        Fragment fragment = fm.findFragmentById(R.id.paymentFragmentContent);
        fm.beginTransaction().remove(fragment).commit();
    }

    private void clearPaymentFormListener() {
        getPaymentForm().setStateListener(null);
    }

    private void setUiState(UiState newState) {
        // Every state change also updates the progress circle, keeping it in step with uiState.
        uiState = newState;
        updateProgress(newState);
    }

    private void updateProgress(UiState newState) {
        // Visible only while waiting for tickets; every other state, including the two final
        // screens, hides it.
        activityCircle.setVisibility(newState == UiState.WAITING_TICKET_ISSUING ? View.VISIBLE : View.GONE);
    }

    private PaymentFormFragment getPaymentForm() {
        // The cast needs the container to hold the PaymentFormFragment, so this is called from
        // onStart, onStop and the form's own callback only while the form is shown.
        return (PaymentFormFragment) getChildFragmentManager()
                .findFragmentById(R.id.paymentFragmentContent);

    }

    private void onPaymentFinished() {
        FareSelection fareSelection = args.passenger;
        // Logs the paid booking to Firebase and the purchase amount to Google Analytics before
        // ticket issuing starts.
        FirebaseTracker.logBookingPaid(fareSelection, args.booking);
        GoogleAnalyticsTracker.trackPurchase(
                fareSelection.getOrigin(),
                fareSelection.getDestination(),
                getTitle(),
                args.booking.getAmount());
        issueTickets();
    }

    private void issueTickets() {
        // The waiting state shows the progress circle, then the payment child is removed; the
        // result comes back through the issue observer set up in onCreate.
        setUiState(UiState.WAITING_TICKET_ISSUING);
        removeChildFragment();

        ticketsViewModel.processPaymentAndIssueTickets(args.booking.getBookingNumber(), args.order.getOrderId());
    }

    @Override
    public String getTitle() {
        // Also passed as the screen name to promotion and purchase tracking.
        return "BuyTickets/Payment";
    }

    @Override
    public int getTabIndex() {
        return 18;
    }

    /**
     * Steps of the flow in the order they occur; PAYMENT_SUCCESS and PAYMENT_FAIL are the two
     * ends, and BROWSER_PAYMENT is reached only from an SSL error in the form.
     */
    enum UiState {
        INIT,
        PAYMENT_FORM,
        BROWSER_PAYMENT,
        WAITING_TICKET_ISSUING,
        PAYMENT_SUCCESS,
        PAYMENT_FAIL
    }

    /**
     * Serializable so it can be carried in the fragment's arguments; isSubmitted decides whether
     * onViewCreated creates a payment first or opens the form with the given order.
     */
    public static class PaymentArgs implements Serializable {
        FareSelection passenger;
        PassengerGroups passengerList;
        MakeBookingResult booking;
        CreatePaymentResult order;
        boolean isSubmitted;
        String discountId;

        public PaymentArgs(FareSelection passenger, PassengerGroups passengerList, MakeBookingResult booking, CreatePaymentResult order, boolean isSubmitted, String discountId) {
            this.passenger = passenger;
            this.passengerList = passengerList;
            this.booking = booking;
            this.order = order;
            this.isSubmitted = isSubmitted;
            this.discountId = discountId;
        }
    }
}
