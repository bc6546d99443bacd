/*
 * Runs a payment completed in an external browser: it opens the payment form URL, then asks the
 * view model for the order's payment status and shows one of three states. uiState drives updateUi
 * and is saved with instance state, and onResume checks the status again while it is POLLING or
 * POLLING_ERROR, so coming back from the browser starts a check. A status other than FAIL is
 * reported to the parent fragment's PaymentListener; FAIL or a non-critical error switches to
 * POLLING_ERROR with a retry button.
 */
package pro.bacca.uralairlines.fragments.payment;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonCheckPaymentResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus;
import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.buyticket.TicketsViewModel;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.utils.analytics.AnalyticsLogger;

@FragmentWithArgs
public class BrowserPaymentFragment extends BaseFragment {

	@Arg CreatePaymentResult paymentArgs;

	@BindView(R.id.messageView) TextView messageView;
	@BindView(R.id.checkPaymentActivityCircle) ProgressBar checkPaymentActivityCircle;
	@BindView(R.id.retryPollingButton) Button retryPollingButton;
	@BindView(R.id.openAgainMessageView) TextView openAgainMessageView;
	@BindView(R.id.openBrowserButton) Button openBrowserButton;

	/**
	 * Text shown in the POLLING_ERROR state, set just before the state switches to it.
	 */
	String errorMessage;

	@State PaymentState uiState = PaymentState.INITIAL;
	PaymentListener listener;
	private Unbinder unbinder;
	TicketsViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(this).get(TicketsViewModel.class);

		viewModel.getCheckPaymentResult().observe(this, new ResultObserver<JsonCheckPaymentResponse>() {
			@Override
			public void onSuccess(JsonCheckPaymentResponse result) {
				// FAIL fills the message format with an empty detail; any other status counts as a
				// finished payment.
				if (result.getStatus() == JsonPaymentStatus.FAIL) {
					errorMessage = getString(R.string.browser_payment_polling_error_message_format, "");
					uiState = PaymentState.POLLING_ERROR;
					updateUi();
				}
				else {
					AnalyticsLogger.logBrowserPaymentFinished();
					listener.onPaymentComplete();
				}
			}

			@Override
			public void onEmpty() {
				// onEmpty means a check is in flight, so the checking message and spinner are
				// shown.
				uiState = PaymentState.POLLING;
				updateUi();
			}

			@Override
			public void onError(Exception error) {
				// Errors the presenter treats as non-critical go to PaymentErrorHandler, which
				// moves the screen to POLLING_ERROR.
				ErrorDialogs.presenter.showWithHandler(error, getActivity(), getView(), new PaymentErrorHandler());
			}
		});
		// The parent fragment must implement PaymentListener; the cast throws ClassCastException
		// if it does not, and the null check covers having no parent.
		listener = (PaymentListener) getParentFragment();

		if (listener == null) {
			throw new NullPointerException("Listener must be != null");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.browser_payment_fragment, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		openBrowserButton.setOnClickListener(this::onOpenBrowserClick);
		retryPollingButton.setOnClickListener(this::onRetryClick);

		// Draws the initial or restored state once the views are bound.
		updateUi();
	}

	private void onOpenBrowserClick(View view) {
		openBrowser();
	}

	private void onRetryClick(View view) {
		retryPolling();
	}

	private void openBrowser() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentArgs.getFormUrl()));
		startActivity(Intent.createChooser(browserIntent, getString(R.string.browser_chooser_title)));

		// While a check is already running, reopening the browser does not start a second one.
		if (uiState != PaymentState.POLLING) {
			startPolling();
		}

		// The flag is true when the browser is opened from the initial state.
		AnalyticsLogger.logBrowserPaymentOpen(uiState == PaymentState.INITIAL);
	}

	private void retryPolling() {
		startPolling();
	}

	void updateUi() {
		switch (uiState) {
			case INITIAL: {
				messageView.setText(R.string.browser_payment_initial_message);
				checkPaymentActivityCircle.setVisibility(View.GONE);
				retryPollingButton.setVisibility(View.GONE);
				openAgainMessageView.setVisibility(View.GONE);
				openBrowserButton.setText(R.string.browser_payment_open_browser_button_initial_text);
				openBrowserButton.setVisibility(View.VISIBLE);
				break;
			}

			case POLLING: {
				messageView.setText(R.string.browser_payment_checking_status_message);
				checkPaymentActivityCircle.setVisibility(View.VISIBLE);
				retryPollingButton.setVisibility(View.GONE);
				openAgainMessageView.setVisibility(View.VISIBLE);
				openBrowserButton.setText(R.string.browser_payment_open_browser_button_browser_called_text);
				openBrowserButton.setVisibility(View.VISIBLE);
				break;
			}

			case POLLING_ERROR: {
				messageView.setText(errorMessage);
				checkPaymentActivityCircle.setVisibility(View.GONE);
				retryPollingButton.setVisibility(View.VISIBLE);
				openAgainMessageView.setVisibility(View.GONE);
				openBrowserButton.setVisibility(View.GONE);
				break;
			}
		}
	}

	private void startPolling() {
		viewModel.checkPaymentStatus(paymentArgs.getOrderId());
	}

	@Override
	public void onResume() {
		super.onResume();

		// INITIAL does not poll because the browser has not been opened yet.
		if (uiState == PaymentState.POLLING || uiState == PaymentState.POLLING_ERROR) {
			startPolling();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view references once the view is gone.
		unbinder.unbind();
	}

	private class PaymentErrorHandler implements ErrorDialogs.NonCriticalErrorHandler {

		@Override
		public void handleNonCriticalError(Exception error, Activity activity, View view) {
			errorMessage = getString(R.string.browser_payment_polling_error_message_format,
			                         ErrorMessages.resolver.toUserMessage(error, activity));
			uiState = PaymentState.POLLING_ERROR;
			updateUi();
		}
	}

	enum PaymentState {
		INITIAL,
		POLLING,
		POLLING_ERROR
	}

	public interface PaymentListener {

		void onPaymentComplete();
	}
}
