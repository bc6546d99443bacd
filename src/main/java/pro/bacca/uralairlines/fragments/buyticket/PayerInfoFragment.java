/*
 * Collects the payer, phone, email and agreement choice for a booking, then books the tickets and
 * opens payment. The passenger groups are read from the main controller's shared state under
 * payersKey, and payerIndex points into their adults list. Submitting checks the fields and the
 * email, may send a logged-in user through PIN entry, and then calls the view model's makeBooking.
 * The booking result, observed from onCreate, shows a loading dialog while empty, opens
 * RtPaymentFragment on success and shows an error dialog on failure. Both dialogs are kept in
 * fields so each is shown once, and onDestroyView closes them.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.List;
import java.util.UUID;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.binding.ViewDialogTextBinding;
import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragment;
import pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragmentBuilder;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragmentBuilder;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.model.BuyTicketResult;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;
import pro.bacca.uralairlines.model.Passenger;
import pro.bacca.uralairlines.model.PassengerGroups;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.LoadingDialog;
import pro.bacca.uralairlines.utils.SelectionDialog;
import pro.bacca.uralairlines.utils.analytics.FirebaseTracker;
import pro.bacca.uralairlines.utils.spans.SpanUtils;

@FragmentWithArgs
public class PayerInfoFragment extends ToolbarFragment {

    @BindView(R.id.select_payer)
    TextView viewSelectPayer_;
    @BindView(R.id.phone)
    EditText viewPhone_;
    @BindView(R.id.email)
    EditText viewEmail_;
    @BindView(R.id.payer_layout_info)
    LinearLayout payer_layout_info;
    @BindView(R.id.agreementCheckBox)
    CheckBox agreementCheckBox;
    @BindView(R.id.agreementText)
    TextView agreementText;

    /**
     * The selected trip and fare. Its fare is shown in the bottom panel, and it is sent with the
     * booking and passed on to payment.
     */
    @Arg
    FareSelection tripSelection;

    /**
     * Key under which the main controller holds this booking's PassengerGroups. getPayers reads it
     * on each call, so the groups are not cached here.
     */
    @Arg
    UUID payersKey;

    /**
     * Position of the chosen payer in the adults list, or null while none is chosen. It is saved
     * across recreation.
     */
    @State
    Integer payerIndex;

    private RtBuyTicketsPanel ticketsPanel;
    /**
     * Kept so that a new error dialog first closes the previous one, and so onDestroyView can
     * close one that is still showing.
     */
    private Dialog errorDialog;
    private Dialog loadingDialog;
    private Unbinder unbinder;
    TicketsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed in onCreate with the fragment as owner, so there is one observer per fragment
        // instance rather than one per created view.
        viewModel = ViewModelProviders.of(this).get(TicketsViewModel.class);
        viewModel.getBookingResult().observe(this, new ResultObserver<BuyTicketResult>() {
            @Override
            public void onSuccess(BuyTicketResult result) {
                hideLoading();
                openPayment(result.getBookingResult(), result.getPaymentResult());
            }

            @Override
            public void onEmpty() {
                // An empty result means the booking request is in progress. showLoading ignores
                // repeated calls.
                showLoading();
            }

            @Override
            public void onError(Exception error) {
                hideLoading();
                // Non-critical errors go to PaymentErrorHandler, which shows them in this
                // fragment's own error dialog.
                ErrorDialogs.presenter.showWithHandler(error, getActivity(), getView(), new PaymentErrorHandler());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container, R.layout.buy_ticket_payer_info);
        unbinder = ButterKnife.bind(this, view);

        ticketsPanel = new RtBuyTicketsPanel(view);

        payer_layout_info.setOnClickListener(new HideKeyboardClickListener());

        // With exactly one adult, that adult becomes the payer and the field gets no listeners.
        // Otherwise a tap on the field or focus moving to it opens the picker.
        if (getPayers().adults.size() == 1) payerIndex = 0;
        else {
            viewSelectPayer_.setOnClickListener((View clickedView) -> onPayerSelectClick(clickedView));
            viewSelectPayer_.setOnFocusChangeListener( (View clickedView, boolean hasFocus) -> onPayerFocusChanged(clickedView, hasFocus));
        }
        updateSelectedPayer();
        viewPhone_.setOnFocusChangeListener((View clickedView, boolean hasFocus) -> onPhoneFocusChanged(clickedView, hasFocus));

        ticketsPanel.showFare(tripSelection.getFare());
        ticketsPanel.getBuyTicketsButton().setOnClickListener((View clickedView) -> onSubmitClick(clickedView));

        // Runs after updateSelectedPayer, because prefilling compares the payer name that is
        // shown.
        prefillFromProfile();

        return view;
    }

    private void onPayerSelectClick(View clickedView) {
        showPayerPicker();
    }

    private void onPayerFocusChanged(View clickedView, boolean hasFocus) {
        if (hasFocus)
            showPayerPicker();
    }

    // Prefixes the phone with '+' unless it already starts with '+' or '8'.
    private void onPhoneFocusChanged(View clickedView, boolean hasFocus) {
        // Example: focusing an empty field gives "+", and "7912" becomes "+7912", while "8912" and
        // "+7912" stay unchanged. The cursor is then moved to the end.
        if (hasFocus && (viewPhone_.getText().length() == 0
                || !(viewPhone_.getText().charAt(0) == '+' || viewPhone_.getText().charAt(0) == '8'))) {
            viewPhone_.setText("+" + viewPhone_.getText());
            viewPhone_.setSelection(viewPhone_.getText().length());
        }
    }

    private void onSubmitClick(View clickedView) {
        submitForm();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes "more_info" to SpanUtils.replaceUrlSpans so that a link in the agreement text
        // opens showAgreementDetails. LinkMovementMethod is needed for the link to receive taps.
        SpannableStringBuilder text = SpanUtils.replaceUrlSpans(
                new SpannableString(getText(R.string.agreement_text)),
                "more_info",
                clickedView -> showAgreementDetails(clickedView)
        );
        agreementText.setText(text);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showAgreementDetails(View clickedView) {
        Context context = getActivity();
        // Stops when the fragment is no longer attached to an activity, because the dialog needs
        // one.
        if (context == null) return;
        SpannableStringBuilder longText = SpanUtils.replaceUrlSpans(
                new SpannableString(getText(R.string.agreement_text_full)),
                "partners_link",
                (View view) -> openPartnersLink(context, view)
        );
        ViewDialogTextBinding binding = ViewDialogTextBinding.inflate(LayoutInflater.from(getContext()), null, false);
        binding.dialogText.setText(longText);
        binding.dialogText.setMovementMethod(LinkMovementMethod.getInstance());

        new AlertDialog.Builder(context)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.alert_ok, (DialogInterface dialog, int which) -> onOkClicked(dialog, which))
                .setCancelable(false)
                .show();
    }

    private void openPartnersLink(Context context, View clikedView) {
        CommonUtils.openCustomTab(getString(R.string.partners_link), context);
    }

    private static void onOkClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * A null result from trimToNull counts as a missing phone in isFormValid; getEmail works the
     * same way.
     */
    private String getPhone2() {
        return CommonUtils.trimToNull(viewPhone_.getText().toString());
    }

    private String getEmail() {
        return CommonUtils.trimToNull(viewEmail_.getText().toString());
    }

    private PassengerGroups getPayers() {
        // Reads the groups from the main controller on each call and casts them, so the value
        // stored under payersKey must be a PassengerGroups.
        return (PassengerGroups) getMainController().getState(payersKey);
    }

    private void updateSelectedPayer() {
        if (payerIndex == null)
            viewSelectPayer_.setText(null);
        else {
            // The full name shown here is the text that isFormValid and prefillFromProfile later
            // read back.
            Passenger payer = getPayers().adults.get(payerIndex);
            viewSelectPayer_.setText(payer.getFullName());
        }
    }

    /**
     * Fills empty email and phone fields from the logged-in profile, but only when the shown payer
     * name matches the expected name, ignoring case. The expected name is the profile's surname
     * and name, unless there is at least one adult, in which case the first adult's full name is
     * used. Example: with adults A and B and B chosen, nothing is filled, while choosing A fills
     * both fields. Fields that already hold text are left alone.
     */
    private void prefillFromProfile() {
        JsonLoyaltyFullInfo userInfo = LoyaltyManager.getInstance().getUserInfo();
        if (userInfo == null) return;

        String payerName = userInfo.getUserInfo().getSurname() + " " + userInfo.getUserInfo().getName();
        if (getPayers().adults.size() > 0) payerName = "" + getPayers().adults.get(0).getFullName();

        if (payerName.compareToIgnoreCase(viewSelectPayer_.getText().toString()) == 0) {
            if (viewEmail_.getText().length() == 0) {
                viewEmail_.setText(userInfo.getUserInfo().getMail());
            }
            if (viewPhone_.getText().length() == 0) {
                viewPhone_.setText(userInfo.getUserInfo().getPhone());
            }
        }
    }

    /**
     * Valid when a payer name is shown and both phone and email are non-blank. The agreement
     * checkbox is not part of this check; its state is passed to the booking as a flag.
     */
    public boolean isFormValid() {
        return !(viewSelectPayer_.getText().length() == 0 || getPhone2() == null || getEmail() == null);
    }

    private void submitForm() {
        // The checks run in order: missing fields give a toast, and then a malformed email gives a
        // dialog. Only when both pass is the booking logged and started.
        if (!isFormValid()) {
            Toast.makeText(getMainActivity(), R.string.please_fill_all_fields, Toast.LENGTH_LONG).show();
            return;
        }

        if (!CommonUtils.isValidEmail(getEmail())) {
            showErrorDialog(R.string.invalid_email_title, R.string.invalid_email_message);
            return;
        }

        FirebaseTracker.logTicketsMakeBooking(tripSelection);
        proceedWithBooking();
    }

    private void showErrorDialog(int titleRes, int messageRes) {
        showError(titleRes, getString(messageRes));
    }

    /**
     * Closes any earlier error dialog first, so at most one is shown. The dismiss listener clears
     * the field when the user closes the dialog.
     */
    void showError(int titleRes, String message) {
        dismissErrorDialog();
        errorDialog = new AlertDialog.Builder(getActivity())
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(R.string.ok_button, null)
                .show();
        errorDialog.setOnDismissListener((DialogInterface dialog) -> onErrorDismissed(dialog));
    }

    private void onErrorDismissed(DialogInterface dialog) {
        errorDialog = null;
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    void showLoading() {
        // The null check means repeated calls, such as several empty results in a row, show only
        // one dialog.
        if (loadingDialog == null) {
            String title = getString(R.string.red_loading_title_booking);
            loadingDialog = new LoadingDialog(title, getActivity());
            loadingDialog.show();
        }
    }

    void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void proceedWithBooking() {
        // Users who are not logged in book at once. Logged-in users who have set a PIN and not yet
        // entered it open PinCodeFragment first, and booking then runs from its PIN-entered callback.
        if (!pro.bacca.uralairlines.g.a.LoyaltyManager.getInstance().getSession().hasAuthToken())
            createBooking();
        else if (App.getAppComponents().hasPinCode() && !App.getAppComponents().isPinCodeEntered()) {
            PinCodeFragment pinFragment = new PinCodeFragmentBuilder(1, false).build();
            pinFragment.setPinCodeEnteredListener(this::createBooking);
            getMainController().add(pinFragment);
        } else {
            createBooking();
        }
    }

    void createBooking() {
        // Sends the trip, the passenger groups, the payer index, the trimmed contact fields and
        // the agreement flag. The result arrives through the LiveData observed in onCreate.
        viewModel.makeBooking(tripSelection, getPayers(), payerIndex, getPhone2(), getEmail(), agreementCheckBox.isChecked());
    }

    void openPayment(MakeBookingResult booking, CreatePaymentResult order) {
        PassengerGroups payers = CommonUtils.deepCopy(getPayers()); // local copy of the payers

        RtPaymentFragment.PaymentArgs paymentArgs = new RtPaymentFragment.PaymentArgs(tripSelection, payers, booking, order, false, "");
        RtPaymentFragment paymentFragment = new RtPaymentFragmentBuilder(paymentArgs).build();
        getMainController().add(paymentFragment);
    }

    /**
     * Lists every adult by full name, with the adult's index as the item value. The current payer
     * is preselected, or the first item when none is chosen yet. Picking an item goes through
     * selectPayer.
     */
    private void showPayerPicker() {
        List<Passenger> passengers = getPayers().adults;
        SelectionDialog<Integer> dialog = new SelectionDialog<>(getContext());
        dialog.setTitle(R.string.hint_select_payer);
        for (int i = 0; i < passengers.size(); i++) dialog.addItem(passengers.get(i).getFullName(), i);
        if (payerIndex == null) dialog.setCheckedIndex(0);
        else dialog.setSelected(payerIndex);
        dialog.setListener((Integer passenger) -> selectPayer(passenger));
        dialog.show();
    }

    /**
     * Updates the shown name before prefilling, because prefillFromProfile compares against that
     * text.
     */
    private void selectPayer(Integer passenger) {
        payerIndex = passenger;
        updateSelectedPayer();
        prefillFromProfile();
    }

    /**
     * Closes both dialogs before unbinding so that neither outlives the view. After unbind, the
     * bound view fields are null.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        dismissErrorDialog();
        unbinder.unbind();
        ticketsPanel = null;
    }

    @Override public void setupNavigation() {
        showBackButton = true;
        title = getString(R.string.text_payment);
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        return "BuyTickets/PayerInfo";
    }

    /**
     * Turns a non-critical booking error into a user message and shows it under the booking-error
     * title, replacing any error dialog already open.
     */
    private class PaymentErrorHandler extends ErrorDialogs.DefaultNonCriticalErrorHandler {
        @Override
        public void handleNonCriticalError(Exception error, Activity activity, View snackbarDockView) {
            String message = ErrorMessages.resolver.toUserMessage(error, activity);
            showError(R.string.rt_makeBooking_error_dialog_title, message);
        }
    }

}
