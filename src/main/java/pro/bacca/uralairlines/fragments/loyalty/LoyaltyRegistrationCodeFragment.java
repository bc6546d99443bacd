/*
 * Screen where a loyalty member types a code received after registration: submitting it calls the
 * view model's account activation, a successful activation logs in with the user's mail and
 * loyalty number, and a successful login refreshes the navigation menu and shows a dialog whose OK
 * opens the loyalty main screen. A resend link asks the view model to send the code again and
 * reports success in its own dialog. All three results arrive through observers registered in
 * onCreate, so view model results drive every state change here. The two dialog flags survive
 * recreation, and the dialogs are rebuilt from them whenever the view is created again.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;

@FragmentWithArgs
public class LoyaltyRegistrationCodeFragment extends ToolbarFragment {
    EditText cardNumberInput;
    Button submitButton;
    TextView resendCodeView;
    View progressBar;
    @Arg
    String loyaltyNumber;
    @Arg
    JsonLoyaltyUserInfo userInfo;

    /**
     * Set just before the dialog is shown and cleared only by its OK button; onDestroyView
     * dismisses the dialog but leaves this true, so onCreateView shows it again after recreation.
     */
    @State
    boolean showingRegisteredSuccessfullyDialog;
    @State
    boolean showingCodeSentDialog;

    /**
     * Non-null only while the dialog is up; the show methods check it so a second copy is never
     * built.
     */
    private AlertDialog codeSentDialog;
    private AlertDialog registeredDialog;
    private ProfileViewModel profileViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and its pending results outlive configuration
        // changes, and observers re-registered here receive the latest result.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        // Result of a resend request; the empty state is ignored, so no spinner is shown while a
        // new code is requested.
        profileViewModel.getSignOnResult().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                showingCodeSentDialog = true;
                showCodeSentDialog();
            }

            @Override
            public void onEmpty() {
                // nothing to do
            }

            @Override
            public void onError(Exception e) {
                ErrorDialogs.presenter.show(e, getActivity(), getView());
            }
        });

        profileViewModel.getActivateAccountResult().observe(this, new ResultObserver<Boolean>() {
            // The empty state is treated as "request in progress" and hides the submit button
            // behind the progress bar.
            @Override
            public void onEmpty() {
                setLoading(true);
            }

            @Override
            public void onSuccess(Boolean data) {
                setLoading(false);
                // With no mail on record the login step is skipped, so the spinner is hidden but
                // no success dialog follows and the user stays here.
                if (userInfo.getMail() != null) {
                    profileViewModel.logIn(userInfo.getMail(), loyaltyNumber);
                }
            }

            @Override
            public void onError(Exception e) {
                setLoading(false);

                // Errors can arrive after the fragment lost its activity or view; showing the
                // error dialog then would have nothing to attach to.
                if (getActivity() == null) {
                    return;
                }

                if (getView() == null) {
                    return;
                }

                ErrorDialogs.presenter.show(e, getActivity(), getView());
            }
        });

        profileViewModel.getLoginResult().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onEmpty() {
                setLoading(true);
            }

            @Override
            public void onSuccess(Boolean data) {
                setLoading(false);
                // Refreshing the menu before showing the dialog makes the drawer reflect the
                // logged-in state while the dialog is open.
                getMainActivity().refreshNavigationMenu();
                showingRegisteredSuccessfullyDialog = true;
                showRegisteredDialog();
            }

            @Override
            public void onError(Exception e) {
                setLoading(false);

                if (getActivity() == null) {
                    return;
                }

                if (getView() == null) {
                    return;
                }

                ErrorDialogs.presenter.show(e, getActivity(), getView());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflateLayout(inflater, container, R.layout.loyalty_send_registration_code);

        LinearLayout view = root.findViewById(R.id.root);
        view.setOnClickListener(new HideKeyboardClickListener());

        cardNumberInput = root.findViewById(R.id.card_number);
        cardNumberInput.addTextChangedListener(TextWatcherFactory.createTextWatcher(this::onCardNumberChanged));

        submitButton = root.findViewById(R.id.btn_change_pass);
        submitButton.setOnClickListener(this::onSubmitClicked);

        resendCodeView = root.findViewById(R.id.get_code_again);
        // The string resource holds HTML markup, rendered as styled text for the link.
        resendCodeView.setText(Html.fromHtml(getString(R.string.get_registartion_code_again)));
        resendCodeView.setOnClickListener(this::onResendClicked);

        progressBar = root.findViewById(R.id.progressBar);

        // Restores whichever dialogs were open before the view was destroyed; both can reappear if
        // both flags are set.
        if (showingRegisteredSuccessfullyDialog) {
            showRegisteredDialog();
        }
        if (showingCodeSentDialog) {
            showCodeSentDialog();
        }

        return root;
    }

    private void onCardNumberChanged(Editable editable) {
        updateSubmitButton();
    }

    private void onSubmitClicked(View view) {
        submitCode();
    }

    private void onResendClicked(View view) {
        requestCode();
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        navigationItemId = R.id.menu_item_my_profile;
        title = getString(R.string.title_lk);

        super.setupNavigation();
    }

    private boolean isCardNumberFilled() {
        // Only length is checked, so a whitespace-only entry enables the button even though
        // submitCode trims it to an empty code.
        return cardNumberInput.getText().length() > 0;
    }

    /**
     * Background is the same grey in both branches; only the enabled state and text colour change.
     * This runs only on text changes, so the initial button look comes from the layout.
     */
    private void updateSubmitButton() {
        if (isCardNumberFilled()) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.background_fill_grey));
            submitButton.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getResources().getColor(R.color.background_fill_grey));
            submitButton.setTextColor(getResources().getColor(R.color.lk_actie_button_grey));
        }
    }

    void showRegisteredDialog() {
        // The null check makes repeated calls, from the login observer and from onCreateView,
        // harmless.
        if (registeredDialog == null) {
            registeredDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.title_send_code_alert_title)
                    .setMessage(R.string.reg_confirmation_success)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, this::onRegisteredDialogOk)
                    .show();
        }
    }

    /**
     * Clearing the flag and reference first keeps the dialog from being rebuilt when this
     * fragment's view is created again, then the loyalty main screen is added.
     */
    private void onRegisteredDialogOk(DialogInterface dialog, int which) {
        showingRegisteredSuccessfullyDialog = false;
        registeredDialog = null;

        getMainController().add(new LoyaltyMainFragment());
    }

    /**
     * Leaves the flag untouched, which is what lets onCreateView reopen the dialog.
     */
    private void dismissRegisteredDialog() {
        if (registeredDialog != null) {
            registeredDialog.dismiss();
            registeredDialog = null;
        }
    }


    private void submitCode() {
        // Surrounding spaces are dropped, e.g. " 1234 " is sent as "1234".
        String code = cardNumberInput.getText().toString().trim();
        profileViewModel.activateAccount(userInfo, loyaltyNumber, code);
    }

    void showCodeSentDialog() {
        if (codeSentDialog == null) {
            codeSentDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.private_office_title)
                    .setMessage(R.string.private_office_code_requested)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, this::onCodeSentDialogOk)
                    .show();
        }
    }

    private void onCodeSentDialogOk(DialogInterface dialog, int which) {
        showingCodeSentDialog = false;
        codeSentDialog = null;
    }

    private void dismissCodeSentDialog() {
        if (codeSentDialog != null) {
            codeSentDialog.dismiss();
            codeSentDialog = null;
        }
    }

    private void requestCode() {
        // Sends the stored user info again; success is reported through the sign-on observer,
        // which opens the code-sent dialog.
        profileViewModel.signOn(userInfo);
    }

    /**
     * Progress bar and submit button swap places, so the button cannot be pressed twice during a
     * request.
     */
    void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Dialogs are dismissed with the view so no window stays attached to a destroyed view;
        // their flags remain set for restoration.
        super.onDestroyView();
        dismissCodeSentDialog();
        dismissRegisteredDialog();
    }

    @Override
    public String getTitle() {
        // Fixed identifier independent of the localized toolbar title set in setupNavigation.
        return "Loyalty/Registration/Code";
    }
}
