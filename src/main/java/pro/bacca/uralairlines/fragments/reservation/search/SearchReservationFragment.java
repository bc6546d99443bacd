/*
 * Lets the user enter a last name and a number, either typed or filled from a scanned barcode, and
 * asks the fragment-scoped BookingViewModel to import the matching ticket or booking. The outcome
 * arrives through the import LiveData observed in onCreate. On success, the BooleanHolder stored
 * in the main controller under needToRefreshHandler is set. A captcha error shows the captcha in
 * the bound WebView, and other errors show a dialog. After the captcha is entered, captchaCallback
 * runs onSearchClick again; captchaHelper is created in onCreateView and dropped in onDestroyView.
 */
package pro.bacca.uralairlines.fragments.reservation.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.UUID;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.common.exceptions.JsonCaptchaRequiredException;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.captcha.CaptchaHandler;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;
import pro.bacca.uralairlines.utils.BooleanHolder;
import pro.bacca.uralairlines.utils.Toaster;
import pro.bacca.uralairlines.utils.UriOpener;
import pro.bacca.uralairlines.utils.analytics.AnalyticsFacade;

@FragmentWithArgs
public class SearchReservationFragment extends ToolbarFragment {

    /**
     * Key into the main controller's state; the entry under it must be a BooleanHolder because
     * onSuccess casts it.
     */
    @Arg
    UUID needToRefreshHandler = null;

    private View rootView;

    @BindView(R.id.search_reservation_name)
    EditText nameView;

    @BindView(R.id.search_reservation_number)
    EditText numberView;

    @BindView(R.id.search_reservation_btn)
    Button searchBtnView;

    @BindView(R.id.captchaWebView)
    WebView captchaWebView;

    /**
     * Wraps captchaWebView. It is created in onCreateView, and in onDestroyView its callback is
     * detached and the field set to null.
     */
    CaptchaHandler captchaHelper;

    BookingViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so the observer
        // below and startSearch share one instance.
        viewModel = ViewModelProviders.of(this).get(BookingViewModel.class);

        // Observed with the fragment as lifecycle owner, so it is registered once per onCreate
        // rather than once per view creation.
        viewModel.getImportResult().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(final Boolean result) {
                Toast.makeText(getActivity(), R.string.reservation_search_import_success, Toast.LENGTH_LONG)
                        .show();
                ((BooleanHolder) getMainController().getState(needToRefreshHandler)).setValue(true);
                getMainController().clearAll();
            }

            @Override
            public void onError(final Exception exception) {
                // showError is supplied as the handler for the presenter to call with the
                // exception, activity and view.
                ErrorDialogs.presenter.showWithHandler(exception, SearchReservationFragment.this.getActivity(), getView(), this::showError);
            }

            private void showError(final Exception exception, Activity activity, View v) {
                if (exception instanceof JsonCaptchaRequiredException) {
                    // show the captcha; once it is entered the search runs again
                    JsonCaptchaRequiredException captchaException = (JsonCaptchaRequiredException) exception;
                    // The page loads first and then captchaCallback is attached. Both load failure
                    // and entry detach it again, so it is reattached for every captcha error.
                    captchaHelper.loadCaptcha(captchaException.getCaptchaUrl());
                    captchaHelper.setCallback(captchaCallback);
                } else {
                    String message = ErrorMessages.resolver.toUserMessage(exception, activity);
                    // Non-captcha errors get a message resolved for the user, shown in a dialog
                    // that back or an outside tap cannot dismiss; only OK closes it.
                    new AlertDialog.Builder(getContext())
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, (di, i) -> dismiss(di, i))
                            .create()
                            .show();
                }
            }

            private void dismiss(DialogInterface di, int i) {
                di.cancel();
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflateLayout(inflater, container, R.layout.reservation_search_fr);
        ButterKnife.bind(this, rootView);
        captchaHelper = new CaptchaHandler(captchaWebView);
        return rootView;
    }

    /**
     * Checks the last name first, so when both fields are blank only the last-name toast appears.
     * Whitespace-only input counts as empty because of trim().
     */
    private boolean validateFields() {
        if (nameView.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), R.string.reservation_search_no_last_name_field_error, Toast.LENGTH_LONG).show();
            return false;
        } else if (numberView.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), R.string.reservation_search_no_number_field_error, Toast.LENGTH_LONG).show();
            return false;
        } else
            return true;
    }

    @OnClick(R.id.search_reservation_btn)
    public void onSearchClick() {
        if (validateFields()) {
            hideKeyboard();
            startSearch(nameView.getText().toString().trim(), numberView.getText().toString().trim());
        }
    }

    @OnClick(R.id.search_reservation_qrcode)
    public void goToQR() {
        // forSupportFragment makes the scan result come back to this fragment's onActivityResult
        // rather than the activity's.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        // Every code type is accepted; BarcodeParser decides whether the content is usable.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt(getString(R.string.reservation_search_scan_info));
        integrator.initiateScan();
    }

    private void startSearch(String lastName, String number) {
        viewModel.importTicketOrBooking(lastName, number);
    }

    @Override
    public String getTitle() {
        return "AddTickets";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is detached before the helper is dropped, so the handler no longer refers
        // to this fragment's callback once the views are gone.
        if (captchaHelper != null) {
            captchaHelper.setCallback(null);
            captchaHelper = null;
        }
    }

    /**
     * Created with the fragment and reused for every captcha. Its methods read the captchaHelper
     * field at the time they are called.
     */
    CaptchaHandler.CaptchaCallback captchaCallback = new CaptchaHandler.CaptchaCallback() {


        @Override
        public void onCaptchaShown() {
            AnalyticsFacade.trackScreenView(getMainActivity(), "AddTickets/Captcha", CaptchaHandler.class.getSimpleName());
        }

        @Override
        public void onLoadFailed() {
            // Detaches on failure, so the next captcha error in showError attaches it afresh.
            captchaHelper.setCallback(null);
            Toast.makeText(getContext(), R.string.web_page_load_error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCaptchaEntered(String captcha) {
            // Detach first, then repeat the full search: onSearchClick re-validates both fields
            // and calls the view model again. The entered captcha text is not used here.
            captchaHelper.setCallback(null);
            onSearchClick();
        }

        @Override
        public void onOpenUri(Uri uri) {
            UriOpener.openUri(getActivity(), uri);
        }

        @Override
        public void onShowMessage(String message) {
            Toaster.showShort(getActivity(), message);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for requests the scanner did not start, and
        // getContents() is null when the scan was cancelled, so both cases are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null) {
            BarcodeParser.ScannedTicket scannedTicket = BarcodeParser.parseTicket(result.getContents());
            if (scannedTicket != null) {
                // Only fills the fields. The user still presses search, which validates them just
                // as for typed input.
                nameView.setText(scannedTicket.lastName);
                numberView.setText(scannedTicket.number);
            } else
                Toast.makeText(getActivity(), R.string.reservation_search_bar_data_not_found, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setupNavigation() {
        // Both values are set before the base implementation runs.
        showBackButton = true;
        title = getString(R.string.reservation_search_title);
        super.setupNavigation();
    }
}
