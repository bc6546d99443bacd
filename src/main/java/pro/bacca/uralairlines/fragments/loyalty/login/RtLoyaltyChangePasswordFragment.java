/*
 * Second step of password recovery: the user enters the code received for a loyalty card plus a
 * new password twice, and the screen submits them through a ProfileViewModel scoped to this
 * fragment. onCreate subscribes to the view model's restore-code and change-password results
 * before any view exists. onCreateView binds the views and wires one shared text watcher that
 * re-checks whether the change button may be enabled. The click handlers either submit the form or
 * send the user back to request a new code. After a change attempt, whatever its outcome, the
 * navigation stack is cleared down to a fresh logon screen.
 */
package pro.bacca.uralairlines.fragments.loyalty.login;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.loyalty.ProfileViewModel;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;
import pro.bacca.uralairlines.utils.views.RtPasswordView;

@FragmentWithArgs
public class RtLoyaltyChangePasswordFragment extends ToolbarFragment {

	/**
	 * Card number supplied through the generated builder by the previous screen; it is trimmed
	 * again before submission, so stray spaces from the stored value are dropped.
	 */
	@Arg
	String cardNumber;

	@BindView(R.id.codeFieldView)
	EditText codeFieldView;
	@BindView(R.id.passwordFieldView)
	RtPasswordView passwordFieldView;
	@BindView(R.id.passwordConfirmationFieldView)
	RtPasswordView passwordConfirmationFieldView;
	@BindView(R.id.changePasswordButton)
	Button changePasswordButton;
	@BindView(R.id.requestCodeButton)
	TextView requestCodeButton;

	/**
	 * Assigned in onCreateView and released in onDestroyView, so it covers exactly one view
	 * lifetime at a time.
	 */
	private Unbinder unbinder;
	private ProfileViewModel profileViewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ViewModelProviders.of(this) scopes the view model to this fragment, so its results are
		// separate from the instance held by the code-request screen.
		profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

		// Observed with the fragment as lifecycle owner, yet results can still arrive while no
		// view exists, which is why every callback checks getView() before showing anything.
		profileViewModel.getRestorePasswordResult().observe(this, new ResultObserver<Boolean>() {
			@Override
			public void onSuccess(Boolean isSent) {
				if (getView() != null) {
					Snackbar.make(getView(), R.string.rt_loyalty_change_password_code_sent, Snackbar.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Exception e) {
				if (getActivity() != null && getView() != null) {
					ErrorDialogs.presenter.show(e, getActivity(), getView());
				}
			}

			@Override
			public void onEmpty() {
				// no progress indicator on this screen
			}
		});
		profileViewModel.getChangePasswordResult().observe(this, new ResultObserver<Boolean>() {
			@Override
			public void onSuccess(Boolean isChanged) {
				// Both outcomes end the same way, with a toast and then a stack cleared to a new
				// logon screen; only the message differs, and false shows the wrong-code text.
				if (isChanged) {
					Toast.makeText(getContext(), R.string.rt_loyalty_change_password_password_changed, Toast.LENGTH_SHORT).show();
					getMainController().clearAll(); getMainController().add(new RtLoyaltyLogonFragmentBuilder().build());
				} else {
					Toast.makeText(getContext(), R.string.rt_loyalty_change_password_wrong_code, Toast.LENGTH_SHORT).show();
					getMainController().clearAll(); getMainController().add(new RtLoyaltyLogonFragmentBuilder().build());
				}
			}

			@Override
			public void onError(Exception e) {
				if (getActivity() != null && getView() != null) {
					ErrorDialogs.presenter.show(e, getActivity(), getView());
				}
			}

			@Override
			public void onEmpty() {
				// no progress indicator on this screen
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateLayout(inflater, container, R.layout.rt_loyalty_change_password_fragment);
		unbinder = ButterKnife.bind(this, view);

		// One watcher serves all three fields, so typing in any of them re-runs the same validity
		// check.
		TextWatcher watcher = TextWatcherFactory.createTextWatcher(this::onCodeTextChanged);

		codeFieldView.addTextChangedListener(watcher);
		passwordFieldView.getEditText().addTextChangedListener(watcher);
		passwordConfirmationFieldView.getEditText().addTextChangedListener(watcher);
		changePasswordButton.setOnClickListener(this::onChangePasswordClick);
		requestCodeButton.setOnClickListener(this::onRequestCodeClick);

		// Sets the starting state before any typing, so an empty form opens with the button
		// disabled.
		updateChangeButton();

		return view;
	}

	private void onCodeTextChanged(Editable editable) {
		updateChangeButton();
	}

	private void onChangePasswordClick(View view) {
		submitPasswordChange();
	}

	private void onRequestCodeClick(View view) {
		// Resetting the stored code time to 0 makes the logon screen's five-minute check fail on
		// its next recovery click, so that click opens the code-request screen rather than this
		// one.
		App.getAppComponents().setRestoreKeyDate(0L);
		// The stack becomes logon followed by code request, so going back from the request screen
		// lands on logon, not on this screen.
		getMainController().clearAll(); getMainController().add(new RtLoyaltyLogonFragmentBuilder().build());
		getMainController().add(new RtLoyaltyGetPasswordFragment());
	}

	private void updateChangeButton() {
		changePasswordButton.setEnabled(isFormValid());
	}

	private String getCode() {
		return codeFieldView.getText().toString().trim();
	}

	private String getPassword() {
		return passwordFieldView.getText().toString().trim();
	}

	private String getPasswordConfirmation() {
		return passwordConfirmationFieldView.getText().toString().trim();
	}

	/**
	 * Requires only that each trimmed field is non-empty; for example a code field holding just
	 * spaces trims to "" and keeps the button disabled. Whether the passwords match is checked at
	 * submit time.
	 */
	private boolean isFormValid() {
		String code = getCode();
		String password = getPassword();
		String passConfirmation = getPasswordConfirmation();
		return !code.isEmpty()
				&& !password.isEmpty()
				&& !passConfirmation.isEmpty();
	}

	private void submitPasswordChange() {
		String code = getCode();
		String password = getPassword();
		String passwordConfirmation = getPasswordConfirmation();

		// Mismatched passwords stop here with a snackbar, and no request is sent.
		if (!passwordConfirmation.equals(password) && getView() != null) {
			Snackbar.make(getView(), R.string.rt_loyalty_change_password_passwords_dont_match, Snackbar.LENGTH_LONG).show();
			return;
		}

		// The outcome comes back through the change-password observer registered in onCreate.
		profileViewModel.validateCodeAndChangePassword(cardNumber.trim(), code, password);
	}

	@Override
	public void setupNavigation() {
		showBackButton = true;
		navigationItemId = R.id.menu_item_my_profile;
		title = getString(R.string.title_pass_recovery);
		super.setupNavigation();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Called after super so the bound fields are cleared once the view hierarchy is gone.
		unbinder.unbind();
	}

	@Override
	public int getTabIndex() {
		// Same tab index as the other logon and recovery screens in this package.
		return 18;
	}

	@Override
	public String getTitle() {
		// Path-style name that tells this step apart from the code-request screen's
		// "Loyalty/PasswordRecovery".
		return "Loyalty/PasswordRecovery/Code";
	}
}
