/*
 * First check-in screen: the user enters a number and a surname, and the fragment asks the view
 * model for registration status. The number field is filled from the arguments or from the loyalty
 * user's card number, and the surname from the loyalty profile when a session token exists. A
 * shared text watcher keeps the next button enabled only while both fields are non-blank. The
 * button or the IME done action calls requestStatus. The status observer shows progress while the
 * result is empty, shows a toast when a response has no flights or an error dialog when the
 * request fails, and otherwise wraps the response in a RegistrationSession and pushes the flight
 * selection screen.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusResponse;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.binding.CheckinInitialFragmentBinding;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.model.RegistrationSession;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.Toaster;
import pro.bacca.uralairlines.utils.filters.EnglishOnlyFilter;

public class CheckInFragment extends ToolbarFragment {

    CheckinInitialFragmentBinding binding;

    /**
     * Optional number from the arguments; when it is present it fills the number field in place of
     * the loyalty card number.
     */
    String bookingNumber;

    RegistrationViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key leaves this null, and onViewCreated then falls back to the loyalty
            // card number.
            bookingNumber = getArguments().getString("b_n_k", null);
        }

        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        // Observed in onCreate with the fragment as lifecycle owner, so there is one registration
        // per fragment instance, not one per view.
        viewModel.getStatusResult().observe(this, new ResultObserver<JsonRegistrationGetStatusResponse>(){

            @Override
            public void onSuccess(JsonRegistrationGetStatusResponse result) {
                showLoading(false);
                RegistrationSession registrationSession = new RegistrationSession();
                registrationSession.setStatus(result);
                // A response with no flights ends here with a toast and no navigation.
                if (registrationSession.isEmpty()) {
                    Toaster.showLong(getContext(), R.string.checkin_flights_not_found);
                } else {
                    showFlights(registrationSession);
                }
            }

            @Override
            public void onEmpty() {
                showLoading(true);
            }

            @Override
            public void onError(Exception e) {
                showLoading(false);
                // The result can arrive after the view is gone; the error dialog needs both an
                // activity and a view.
                if (getActivity() == null || getView() == null) {
                    return;
                }

                ErrorDialogs.presenter.show(e, getActivity(), getView());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CheckinInitialFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.checkinTermsLabel.setOnClickListener(v -> onRulesClicked(v));
        binding.nextButton.setOnClickListener(v -> onSubmitButtonClicked(v));
        binding.webviewButton.setOnClickListener(v -> onSiteClicked(v));

        // Fields are filled only on first creation, so text restored after recreation is not
        // overwritten.
        if (savedInstanceState == null) {
            if (bookingNumber != null) {
                binding.numberField.setText(bookingNumber);
            } else {
                JsonLoyaltyFullInfo userInfo = LoyaltyManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    binding.numberField.setText(userInfo.getCardNumber());
                }
            }
        }
        binding.surnameField.setOnEditorActionListener((textView, actionId, event) -> onEditorAction(textView, actionId, event));
        // setFilters replaces any filters from the layout: the surname keeps only what
        // EnglishOnlyFilter allows, and the number is upper-cased as it is typed.
        binding.surnameField.setFilters(new InputFilter[]{new EnglishOnlyFilter(getContext())});
        binding.numberField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // One watcher on both fields re-runs isFormFilled after every edit.
        InputWatcher inputWatcher = new InputWatcher();
        binding.surnameField.addTextChangedListener(inputWatcher);
        binding.numberField.addTextChangedListener(inputWatcher);

        prefillSurname();

        // The number was filled before the watcher was attached, so the button state is computed
        // here once.
        binding.nextButton.setEnabled(isFormFilled());
    }

    private void onRulesClicked(View view) {
        CommonUtils.openCustomTab(getString(R.string.checkin_rules_url), getContext());
    }

    private void onSubmitButtonClicked(View view) {
        onSubmitClicked();
    }

    private void onSiteClicked(View view) {
        CommonUtils.openCustomTab("https://checkin.carrier.example/", getContext());
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the IME done action submits; returning false leaves every other action to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSubmitClicked();
            return true;
        }
        return false;
    }

    @Override
    public void setupNavigation() {
        // The back button shows only when the arguments hold a non-empty value under the same key
        // that onCreate reads.
        showBackButton = getArguments() != null && !TextUtils.isEmpty(getArguments().getString("b_n_k", null));
        title = getString(R.string.registration);
        navigationItemId = R.id.menu_item_flight_registration;
        super.setupNavigation();
    }

    /**
     * Swaps the progress bar and the next button. INVISIBLE keeps their layout space, so the form
     * does not shift.
     */
    void showLoading(boolean isLoading) {
        if (isLoading) {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.nextButton.setVisibility(View.INVISIBLE);
        } else {
            binding.progressBar.setVisibility(View.INVISIBLE);
            binding.nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The check is repeated here because the IME done path does not go through the next button,
     * which may be disabled.
     */
    void onSubmitClicked() {
        hideKeyboard();
        if (!isFormFilled()) {
            Toast.makeText(getContext(), R.string.please_fill_all_fields, Toast.LENGTH_LONG).show();
            return;
        }

        // Trimmed values are what get sent, matching the check in isFormFilled.
        String number = binding.numberField.getText().toString().trim();
        String surname = binding.surnameField.getText().toString().trim();
        viewModel.requestStatus(number, surname);
    }

    /**
     * Whitespace-only input counts as empty; for example "  " trims to "" and the form is not
     * filled.
     */
    public boolean isFormFilled() {
        String number = binding.numberField.getText().toString().trim();
        String surname = binding.surnameField.getText().toString().trim();
        return !number.isEmpty() && !surname.isEmpty();
    }

    /**
     * Passes the session to the flight selection fragment through its arguments and adds that
     * fragment through the main controller.
     */
    void showFlights(RegistrationSession registrationSession) {
        hideKeyboard();
        SelectFlightForCheckinFragment selectFlightForCheckinFragment = SelectFlightForCheckinFragmentArgs.create(registrationSession);
        getMainController().add(selectFlightForCheckinFragment);
    }

    @Override
    public String getTitle() {
        return "CheckIn";
    }

    @Override
    public int getTabIndex() {
        return 34;
    }

    /**
     * Runs only when the loyalty session has an auth token. It overwrites the surname field on
     * every view creation, including after a restore.
     */
    private void prefillSurname() {
        if (LoyaltyManager.getInstance().getSession().hasAuthToken()) {
            String lastName = LoyaltyManager.getInstance().getUserInfo().getUserInfo().getSurname();
            binding.surnameField.setText(lastName);
        }
    }

    private class InputWatcher implements TextWatcher {
        private InputWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        /**
         * Called after every edit to either field, so the button follows the current contents.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            binding.nextButton.setEnabled(isFormFilled());
        }
    }
}
