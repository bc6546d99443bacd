/*
 * Shows a dialog after check-in that mails boarding passes for the selected flight to an address
 * the user types in. onCreate gets the view model, observes its email result, and reads the
 * RegistrationSession from the parent fragment, which must implement Host. onCreateDialog inflates
 * the layout and wires the send and cancel buttons. A send click validates the address, turns the
 * selected passengers of the selected flight into request objects, and hands them to the view
 * model. The result observer then toggles the button and progress views, closes the dialog on
 * success or reports the error, and every dismissal notifies the host.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptSeatPassenger;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.nextVersion.core.store.repository.PassengerRepository;
import pro.bacca.uralairlines.BaseDialogFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.model.RegistrationSession;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.Toaster;

public class CheckInCompleteDialog extends BaseDialogFragment {
    /**
     * Parent fragment cast to Host in onCreate; when there is no parent it stays null, and
     * onDismiss then skips the callback.
     */
    private CheckInCompleteDialog.Host host;
    RegistrationViewModel viewModel;
    /**
     * Views are set in onCreateDialog; onError checks dialogView for null before it touches any of
     * them.
     */
    View dialogView;
    TextView sendToEmailButton;
    View progressView;
    /**
     * Read from the host once in onCreate; sendCardToEmail takes the selected flight, passengers
     * and selected indexes from it.
     */
    private RegistrationSession registrationData;

    /**
     * Shows non-critical errors as a long toast with the user-facing message resolved for the
     * exception; it is passed to the presenter in onError.
     */
    class DialogErrorHandler extends ErrorDialogs.DefaultNonCriticalErrorHandler {
        DialogErrorHandler() {
        }

        @Override
        public void handleNonCriticalError(Exception exception, Activity activity, View view) {
            Toast.makeText(activity, ErrorMessages.resolver.toUserMessage(exception, activity), Toast.LENGTH_LONG).show();
        }
    }

    public interface Host {
        RegistrationSession getRegistrationData();

        void onCheckInDismissed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // Bound to this fragment's lifecycle. An empty result means a send is running, so the
        // button is hidden and progress is shown; success closes the dialog.
        this.viewModel.getEmailResult().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                CheckInCompleteDialog.this.dismiss();
            }

            @Override
            public void onEmpty() {
                CheckInCompleteDialog.this.sendToEmailButton.setVisibility(View.INVISIBLE);
                CheckInCompleteDialog.this.progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception exception) {
                // The result can arrive when the fragment is detached or the view was never built.
                // Otherwise the button comes back so the user can retry.
                if (CheckInCompleteDialog.this.getActivity() != null && CheckInCompleteDialog.this.dialogView != null) {
                    CheckInCompleteDialog.this.sendToEmailButton.setVisibility(View.VISIBLE);
                    CheckInCompleteDialog.this.progressView.setVisibility(View.INVISIBLE);
                    ErrorDialogs.presenter.showWithHandler(exception, CheckInCompleteDialog.this.getActivity(), CheckInCompleteDialog.this.dialogView, new DialogErrorHandler());
                }
            }
        });
        // Casting a parent that is not a Host throws ClassCastException. A null parent closes the
        // dialog at once and leaves registrationData unset.
        this.host = (Host) getParentFragment();
        if (this.host == null) {
            dismiss();
            return;
        }
        this.registrationData = this.host.getRegistrationData();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // Inflated with the builder's context so the layout uses the dialog's theme; the
        // AlertDialog provides the container through setView.
        this.dialogView = LayoutInflater.from(alertDialog.getContext()).inflate(R.layout.alert_checkin_complete, null);
        TextView alert_email_label = (TextView) this.dialogView.findViewById(R.id.email);
        TextView alert_cancel = (TextView) this.dialogView.findViewById(R.id.alert_cancel);
        this.sendToEmailButton = (TextView) this.dialogView.findViewById(R.id.send_card_to_email);
        this.progressView = this.dialogView.findViewById(R.id.progressBar);
        // The lambda captures the email label so a click can read its text and window token.
        this.sendToEmailButton.setOnClickListener(view -> {
            onSendClicked(alert_email_label, view);
        });
        alert_cancel.setOnClickListener(view -> {
            onCancelClicked(view);
        });
        alertDialog.setView(this.dialogView);
        // Back presses and outside touches do nothing; the user closes it with the cancel button,
        // or a successful send closes it.
        setCancelable(false);
        return alertDialog.create();
    }

    /**
     * Hides the soft keyboard using the email field's window token, then sends the field's current
     * text.
     */
    private void onSendClicked(TextView mailText, View view) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mailText.getWindowToken(), 0);
        sendCardToEmail(mailText.getText().toString());
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Called on every dismissal path (cancel, successful send, missing host), so a host that
     * exists always learns the dialog closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.host != null) {
            this.host.onCheckInDismissed();
        }
    }


    /**
     * An invalid address stops here with a toast and sends nothing. Otherwise PassengerRepository
     * filters the session's passengers by the flight's unique id and the selected indexes, and
     * each passenger is converted with toSeatPassenger in list order. For example, two selected
     * passengers give a two-element list, sent together with the flight and the address.
     */
    private void sendCardToEmail(String str) {
        if (!CommonUtils.isValidEmail(str)) {
            Toaster.showLong(getContext(), R.string.invalid_email_message);
            return;
        }

        JsonRegistrationFlight selectedFlight = registrationData.getSelectedFlight();
        List<RegistrationPassenger> passengersForFlight = PassengerRepository.INSTANCE.getPassengersForFlight(selectedFlight.getFlightUniqueId(), registrationData.getPassengers(), registrationData.getSelectedIndexes());
        List<JsonRegistrationAcceptSeatPassenger> linkedList = new ArrayList<>();
        for (RegistrationPassenger toSeatPassenger : passengersForFlight) {
            linkedList.add(toSeatPassenger.toSeatPassenger());
        }
        this.viewModel.sendBoardingPassEmail(selectedFlight, linkedList, str);
    }
}
