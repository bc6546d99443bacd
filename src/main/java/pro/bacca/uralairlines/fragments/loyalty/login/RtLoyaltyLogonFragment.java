/*
 * Loyalty logon screen: it signs in with a login and password, or through a social network, via a
 * ProfileViewModel scoped to this fragment, and routes to registration or password recovery. One
 * login-result observer serves every sign-in path, and the mode field records which path was
 * started last. When a social-only login fails with a CommonException, the screen switches to a
 * social-only mode in which the log-in button sends the stored social network, token and id
 * together with the typed credentials. In that mode the home button leaves the mode instead of
 * navigating away.
 */
package pro.bacca.uralairlines.fragments.loyalty.login;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.common.exceptions.CommonException;
import pro.bacca.nextVersion.core.common.exceptions.NetworkException;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.auth.SocialAuth;
import pro.bacca.uralairlines.auth.SocialNetwork;
import pro.bacca.uralairlines.auth.providers.ActivityResultListener;
import pro.bacca.uralairlines.auth.providers.AuthListener;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragmentBuilder;
import pro.bacca.uralairlines.fragments.loyalty.ProfileViewModel;
import pro.bacca.uralairlines.fragments.loyalty.RtLoyaltyRegisterBuilder;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.analytics.AnalyticsLogger;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;
import pro.bacca.uralairlines.utils.views.RtPasswordView;

@FragmentWithArgs
public class RtLoyaltyLogonFragment extends ToolbarFragment implements AuthListener {

	/**
	 * Optional prefilled login; it is applied only on first creation, so a restored field keeps
	 * what the user typed.
	 */
	@Arg(required = false)
	String login;

	@BindView(R.id.loginFieldView)
	EditText loginFieldView;
	@BindView(R.id.passwordFieldView)
	RtPasswordView passwordFieldView;
	@BindView(R.id.passwordRecoveryButton)
	TextView passwordRecoveryButton;
	@BindView(R.id.registerButton)
	TextView registerButton;
	@BindView(R.id.logInButton)
	Button logInButton;
	@BindView(R.id.social_btn_container)
	View socialBtnContainer;
	@BindView(R.id.login_user_pic)
	View loginUserPic;
	@BindView(R.id.login_social_text)
	View loginSocialTextView;
	@BindView(R.id.want_to_get_sales_view)
	View wantToGetSalesView;
	@BindView(R.id.progressBar)
	View progressBar;

	private Unbinder unbinder;
	private ProfileViewModel profileViewModel;

	/**
	 * True after a failed social-only login until the user leaves that mode; it changes what both
	 * the log-in button and the home button do.
	 */
	private boolean socialOnlyMode = false;

	/**
	 * Kind of login started last; NonCriticalErrorHandler reads it to decide how a failed login is
	 * handled.
	 */
	LogonMode mode = LogonMode.NONE;

	/**
	 * Registered by the social auth provider through setActivityResultListener and given every
	 * activity result; it stays null until a provider registers.
	 */
	private ActivityResultListener callbackManager;

	/**
	 * Saved in onAuthSuccess so submitSocialLogin can send them again with the credentials; they
	 * are null until a social login has succeeded.
	 */
	String socialId, socialToken;
	SocialNetwork socialNetwork;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

		profileViewModel.getLoginResult().observe(this, new ResultObserver<Boolean>() {
			@Override
			public void onEmpty() {
				setLoading(true);
			}

			@Override
			public void onSuccess(Boolean masterCard) {
				setLoading(false);
				getMainController().pause();
				// The main profile screen is flagged as the first one after login, and the stack
				// is cleared so back does not return to logon.
				LoyaltyMainFragment nextFragment = new LoyaltyMainFragmentBuilder()
						.withFirstTimeAfterLogin(true)
						.build();
				getMainController().clearAll(); getMainController().add(nextFragment);
			}

			@Override
			public void onError(Exception e) {
				setLoading(false);
				// Uses the custom handler so a failed social-only login switches the layout
				// instead of only showing the default error.
				ErrorDialogs.presenter.showWithHandler(e, getActivity(), getView(),
                        new NonCriticalErrorHandler());
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View root = inflateLayout(inflater, container, R.layout.rt_loyalty_logon_fragment);
		unbinder = ButterKnife.bind(this, root);

		// Applies the login argument only on a fresh start; after recreation the field's restored
		// text is kept.
		if (savedInstanceState == null) {
		    loginFieldView.setText(login);
        }

		passwordRecoveryButton.setOnClickListener(this::onRecoverPasswordClick);
		registerButton.setOnClickListener(this::onRegisterClick);
		TextWatcher textWatcher = TextWatcherFactory.createTextWatcher(this::onCredentialsChanged);
		loginFieldView.addTextChangedListener(textWatcher);
		passwordFieldView.getEditText().addTextChangedListener(textWatcher);
		// The keyboard's action on the password field can submit the form directly.
		passwordFieldView.getEditText().setOnEditorActionListener(this::onEditorAction);

		updateLogInButton();

		return root;
	}

	private void onRecoverPasswordClick(View view) {

		// a code requested within the last 5 minutes can still be used
		long timeEnd = Math.abs(App.getAppComponents().getRestoreKeyDate() - System.currentTimeMillis()) / 1000L;
		// Example: a code requested 200 s ago gives 200, which is not over 300, so the
		// change-password screen reopens with the stored card number; a stored time of 0, as set
		// by the change screen's request-code link, gives a huge value and opens the code-request
		// screen. Math.abs also treats a stored time in the future as recent.
		if(timeEnd > 300L){

			RtLoyaltyGetPasswordFragment nextFragment = new RtLoyaltyGetPasswordFragment();
			getMainController().add(nextFragment);

		}else {
			String cardNumber = App.getAppComponents().getRestoreCardNumber();
			RtLoyaltyChangePasswordFragment nextFragment = new  RtLoyaltyChangePasswordFragmentBuilder(cardNumber).build();
			getMainController().add(nextFragment);
		}


	}

	private void onRegisterClick(View view) {
		getMainController().add(new RtLoyaltyRegisterBuilder().build());
	}

	private void onCredentialsChanged(Editable editable) {
		updateLogInButton();
	}

	/**
	 * Always returns true, consuming every editor action; only Done with the button enabled logs
	 * in, so Done on an empty form does nothing.
	 */
	private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_DONE && logInButton.isEnabled()) {
			onLoginClick();
		}

		return true;
	}

	/**
	 * The progress bar replaces the log-in button while a login is pending.
	 */
	void setLoading(boolean isLoading) {
		if (isLoading) {
			progressBar.setVisibility(View.VISIBLE);
			logInButton.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			logInButton.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.logInButton)
	public void onLoginClick() {
		hideKeyboard();
		// In social-only mode the button sends the credentials together with the social data
		// instead of making a plain login.
		if (socialOnlyMode) {
			submitSocialLogin();
		} else {
			// Set before the call, so a failure of this login gets the default error handling
			// rather than a switch to social-only mode.
			mode = LogonMode.ONLY_LOGIN_PASSWORD;
			profileViewModel.logIn(
					loginFieldView.getText().toString().trim(),
					passwordFieldView.getText().toString().trim());
		}
	}

	private void submitSocialLogin() {
		// ALL_DATA likewise keeps a failed combined login from re-entering social-only mode.
		mode = LogonMode.ALL_DATA;
		AnalyticsLogger.logLoginRememberMe(true);
		String login = loginFieldView.getText().toString().trim();
		String password = passwordFieldView.getText().toString().trim();
		profileViewModel.logInWithSocialAndCredentials(
				socialNetwork.getName(),
				socialToken,
				socialId,
				login,
				password);
	}

	private void updateLogInButton() {
		logInButton.setEnabled(hasCredentials());
	}

	/**
	 * Checks raw lengths without trimming, while the login calls send trimmed values.
	 */
	private boolean hasCredentials() {
		int loginLenght = loginFieldView.getText().length();
		int passwordLenght = passwordFieldView.getText().length();
		return loginLenght > 0 && passwordLenght > 0;
	}

	@Override
	public void setupNavigation() {
		navigationItemId = R.id.menu_item_my_profile;
		title = getString(R.string.title_authorization);
		super.setupNavigation();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public int getTabIndex() {
		return 18;
	}

	@Override
	public String getTitle() {
		return "Loyalty/LogIn";
	}

	/**
	 * Hides the social, sales, recovery, registration and picture views, shows the social text and
	 * relabels the button; exitSocialOnlyMode undoes each of these changes, and both notify the
	 * main activity.
	 */
	void enterSocialOnlyMode() {

		socialOnlyMode = true;
		socialBtnContainer.setVisibility(View.GONE);
		wantToGetSalesView.setVisibility(View.GONE);
		passwordRecoveryButton.setVisibility(View.GONE);
		registerButton.setVisibility(View.GONE);
		loginUserPic.setVisibility(View.GONE);
		loginSocialTextView.setVisibility(View.VISIBLE);
		logInButton.setText(R.string.rt_loyalty_logon_connect_social_btn);
		getMainActivity().onSocialOnlyModeEntered();
	}

	private void exitSocialOnlyMode() {

		socialOnlyMode = false;
		socialBtnContainer.setVisibility(View.VISIBLE);
		wantToGetSalesView.setVisibility(View.VISIBLE);
		passwordRecoveryButton.setVisibility(View.VISIBLE);
		registerButton.setVisibility(View.VISIBLE);
		loginUserPic.setVisibility(View.VISIBLE);
		loginSocialTextView.setVisibility(View.GONE);
		logInButton.setText(R.string.rt_loyalty_logon_log_in);
		getMainActivity().onSocialOnlyModeExited();
	}

	@Override
	public boolean isHomeEnabled() {

		// While in social-only mode, home only leaves that mode and reports it handled, so the
		// user goes back to the normal logon layout rather than off the screen.
		if (socialOnlyMode) {
			exitSocialOnlyMode();
			return true;
		}

		return super.isHomeEnabled();
	}

	enum LogonMode {
		/**
		 * ONLY_SOCIAL is the only value the error handler singles out.
		 */
		ONLY_SOCIAL,
		ONLY_LOGIN_PASSWORD,
		ALL_DATA,
		NONE
	}

	private class NonCriticalErrorHandler extends ErrorDialogs.DefaultNonCriticalErrorHandler {
		@Override
		public void handleNonCriticalError(Exception e, Activity activity, View rootView) {
			// Only a CommonException after a pure social login switches mode; every other error,
			// or a failure in any other mode, gets the default handling.
			if (e instanceof CommonException && mode == LogonMode.ONLY_SOCIAL) {
				enterSocialOnlyMode();
			} else {
				super.handleNonCriticalError(e, activity, rootView);
			}
		}
	}

	// <----- LOGIN WITH SOCIAL
	private void startSocialLogin(SocialNetwork network) {
		if (getContext() == null && getActivity() == null && getView() == null) return;

		// Checked before starting the provider, so an offline user sees the network error dialog
		// rather than a provider flow.
		if (!CommonUtils.isNetworkAvailable(getContext())) {
			ErrorDialogs.presenter.show(new NetworkException(), getActivity(), getView());
			return;
		}

		// The provider reports back to this fragment through onAuthSuccess or onAuthError.
		new SocialAuth(network, this).logIn();
	}

	@OnClick(R.id.login_fb_btn)
	public void onFBClick() {
		startSocialLogin(SocialNetwork.FB);
	}

	@OnClick(R.id.login_inst_btn)
	public void onInstClick() {
		startSocialLogin(SocialNetwork.INST);
	}

	@OnClick(R.id.login_vk_btn)
	public void onVkClick() {
		startSocialLogin(SocialNetwork.VK);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The registered provider sees each result before the superclass does.
		if (callbackManager != null) {
            callbackManager.handleActivityResult(requestCode, resultCode, data);
        }

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setActivityResultListener(ActivityResultListener listener) {
		callbackManager = listener;
	}

	@Override
	public void onAuthSuccess(SocialNetwork network, String id, String token) {
		socialNetwork = network;
		socialId = id;
		socialToken = token;
		// Marks this attempt so that a CommonException failure switches the screen to social-only
		// mode.
		mode = LogonMode.ONLY_SOCIAL;
		profileViewModel.logInWithSocial(
				network.getName(),
				token,
				id);
	}

	@Override
	public void onAuthError(SocialNetwork network, String error) {
		// social provider errors are ignored here
	}

	@Override
	public Fragment getActivity2() {
		// Gives the auth provider this fragment itself rather than its activity.
		return this;
	}

	// ------> LOGIN WITH SOCIAL

}
