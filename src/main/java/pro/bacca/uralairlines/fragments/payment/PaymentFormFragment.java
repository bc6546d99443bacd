/*
 * Shows a payment form in a web view and tracks its progress as a PaymentFormState, which it
 * reports to an optional listener. onCreateView loads formUrl only from INIT, then moves to FORM;
 * from FORM it restores the saved web-view history instead. The web-view client sets FINISHED when
 * a navigation matches endUrl, ignoring the query, and sets SSL_ERROR on handshake or certificate
 * failures. After each finished page, a background ResponseCheckTask fetches the page again and
 * posts to handler, which sets HTTP_ERROR. The state and webViewSavedState fields are kept across
 * recreation by the Icepick injector.
 */
package pro.bacca.uralairlines.fragments.payment;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.net.HttpURLConnection;
import java.net.URL;

import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.LoadingWebViewClient;
import pro.bacca.uralairlines.utils.SdkVersion;
import pro.bacca.uralairlines.utils.analytics.AnalyticsLogger;

@FragmentWithArgs
public class PaymentFormFragment extends BaseFragment {
	@Arg String endUrl;
	@Arg String formUrl;

	public enum PaymentFormState { INIT, FORM, FINISHED, SSL_ERROR, HTTP_ERROR };

	/**
	 * Starts at INIT for a new fragment and is restored from the saved Bundle after recreation.
	 */
	@State PaymentFormState state = PaymentFormState.INIT;
	@State Bundle webViewSavedState;

	private Unbinder unbinder;
	@BindView(R.id.paymentFormWebView)
	WebView paymentFormWebView;
	@BindView(R.id.paymentFormWebViewLoading)
	View paymentFormWebViewLoading;
	private PaymentFormFragment.StateListener stateListener;
	/**
	 * Assigned in onCreateView, and used from ResponseCheckTask's background thread to hand
	 * results back.
	 */
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.payment_form_fragment, container, false);
		unbinder = ButterKnife.bind(this, view);

		SdkVersion.logSdkVersion();

		WebSettings settings = paymentFormWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		LoadingWebViewClient webViewClient = new PaymentWebViewClient(paymentFormWebView, paymentFormWebViewLoading);
		paymentFormWebView.setWebViewClient(webViewClient);
		// A Handler with no Looper argument binds to the creating thread's looper, here the main
		// thread, so handleMessage runs there.
		handler = new Handler(PaymentFormFragment.this::handleMessage);

		// In FINISHED or an error state the web view loads nothing, so a recreated fragment does
		// not reload a completed or failed form.
		if (state == PaymentFormState.INIT) {
			paymentFormWebView.loadUrl(formUrl);
			setState(PaymentFormState.FORM);
		} else if (state == PaymentFormState.FORM) {
			paymentFormWebView.restoreState(webViewSavedState);
		}

		return view;
	}
	/**
	 * Every message, whatever it holds, means HTTP_ERROR; returning false lets the Handler
	 * continue with its own handleMessage.
	 */
	private boolean handleMessage(Message message){
		showHttpError();
		return false;
	}

	public void setStateListener(PaymentFormFragment.StateListener stateListener) {
		this.stateListener = stateListener;
		// The listener is told the current state right away, so one attached after, for example,
		// FINISHED still learns of it.
		if (stateListener != null) {
			stateListener.onStateChanged(state);
		}
	}

	private void setState(PaymentFormFragment.PaymentFormState state) {
		this.state = state;
		if (this.stateListener != null) {
			stateListener.onStateChanged(state);
		}
	}

	void markFinished() {
		setState(PaymentFormState.FINISHED);
	}

	void showHttpError(){
		setState(PaymentFormState.HTTP_ERROR);
	}

	void showSslError() {
		setState(PaymentFormState.SSL_ERROR);
	}

	@Override
	public void onResume() {
		super.onResume();
		paymentFormWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		paymentFormWebView.onPause();
	}

	private void saveWebViewState() {
		// The view field is null once unbind has run, so a save arriving after onDestroyView keeps
		// the Bundle captured there.
		if (paymentFormWebView != null) {
			Bundle bundle = new Bundle();
			paymentFormWebView.saveState(bundle);
			webViewSavedState = bundle;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveWebViewState();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This must run before destroy(), because a destroyed web view has no history left to
		// save.
		saveWebViewState();
		paymentFormWebView.destroy();
		unbinder.unbind();
	}
	private class PaymentWebViewClient extends LoadingWebViewClient {
		private final Uri endUri;

		public PaymentWebViewClient(WebView webView, View loadingView) {
			super(webView, loadingView);

			// Normalized once here, so each later comparison only needs to normalize the new URL.
			endUri = normalizeUri(Uri.parse(endUrl));
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Network requests are not allowed on the main thread, so each finished page starts a
			// new thread for the check.
			new Thread(new ResponseCheckTask(url)).start();

		}

		private void checkMainThread() {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
				throw new RuntimeException("Not called on main thread");
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			checkMainThread();

			// Only a failed SSL handshake counts; other error codes leave the state unchanged, and
			// the logged true tells this path apart from onReceivedSslError.
			if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
				AnalyticsLogger.logSslError(true);
				showSslError();
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			checkMainThread();

			// Cancelling stops the page from loading rather than proceeding past the certificate
			// error.
			handler.cancel();
			AnalyticsLogger.logSslError(false);
			showSslError();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			checkMainThread();

			Uri uri = normalizeUri(Uri.parse(url));

			if (uri.equals(endUri)) {
				markFinished();
				return true;
			} else {
				return false;
			}
		}

		// Drops the query and turns an empty path into "/" so that URLs can be compared.
		private Uri normalizeUri(Uri input) {
			Uri.Builder builder = input.buildUpon();

			if (input.getPath() != null && input.getPath().isEmpty()) {
				builder.path("/");
			}

			builder.clearQuery();

			return builder.build();
		}
	}


	// Requests the loaded page again, with the web view's cookies, and reports an HTTP error when
	// the response is not 200.
	class ResponseCheckTask implements Runnable {

		private String url;

		public ResponseCheckTask(String url){
			this.url = url;
		}

		@Override
		public void run() {

			HttpURLConnection urlConnection = null;
			try
			{
				URL url = new URL(this.url);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				// The web view's cookies are sent so that the request carries the same session as
				// the page.
				String cookies = CookieManager.getInstance().getCookie(this.url);
				if (cookies != null) {
					urlConnection.setRequestProperty("Cookie", cookies);
				}
				urlConnection.connect();

				// Any status other than 200, such as 404 or 500, posts a message; exceptions are
				// only printed and change no state.
				if(urlConnection.getResponseCode() != 200)
				{
					handler.sendMessage(new Message());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
	}

	public interface StateListener {
		void onStateChanged(PaymentFormState state);
	}
}
