/*
 * First step of password recovery: the user enters a loyalty card number, picks e-mail or SMS
 * delivery, and requests a restore code through a ProfileViewModel scoped to this fragment.
 * onCreate subscribes to the restore result and swaps the request button for a progress bar while
 * it is pending. On success it records the current time and the card number in the app components
 * and pushes the change-password screen for that card. onCreateView fills the spinner and keeps
 * the request button enabled only while the card field has text.
 */
package pro.bacca.uralairlines.fragments.loyalty.login;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.restorePassword.JsonLoyaltyRestorePasswordType;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.loyalty.ProfileViewModel;
import pro.bacca.uralairlines.utils.filters.TextWatcherFactory;

public class RtLoyaltyGetPasswordFragment extends ToolbarFragment {

	@BindView(R.id.cardNumberFieldView)
	EditText cardNumberFieldView;
	@BindView(R.id.recoveryTypeSpinner)
	Spinner recoveryTypeSpinner;
	@BindView(R.id.getCodeButton)
	Button getCodeButton;
	@BindView(R.id.progressBar)
	View progressBar;

	private Unbinder unbinder;
	private ProfileViewModel profileViewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

		profileViewModel.getRestorePasswordResult().observe(this, new ResultObserver<Boolean>() {
			@Override
			public void onEmpty() {
				// The empty state is taken as "request in progress": the button is hidden behind
				// the progress bar, so it cannot be pressed again meanwhile.
				setLoading(true);
			}

			@Override
			public void onSuccess(Boolean isSent) {
				setLoading(false);
				// The logon screen reads this time and card number back, and within five minutes
				// reopens the change-password step directly.
				App.getAppComponents().setRestoreKeyDate(System.currentTimeMillis());
				String cardName = getCardNumber();
				App.getAppComponents().setRestoreCardNumber(cardName);
				RtLoyaltyChangePasswordFragment nextFragment = new RtLoyaltyChangePasswordFragmentBuilder(cardName).build();
				getMainController().add(nextFragment);
			}

			@Override
			public void onError(Exception e) {
				setLoading(false);
				if (getActivity() != null && getView() != null) {
					ErrorDialogs.presenter.show(e, getActivity(), getView());
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateLayout(inflater, container, R.layout.rt_loyalty_get_password_fragment);
		unbinder = ButterKnife.bind(this, view);

		// Spinner order has to match getRecoveryType: position 0 is e-mail, position 1 is SMS.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.rt_loyalty_spinner_item, getRecoveryTypes());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		recoveryTypeSpinner.setAdapter(adapter);

		// Re-evaluates the button on every edit of the card field.
		cardNumberFieldView.addTextChangedListener(TextWatcherFactory.createTextWatcher(this::onCardNumberChanged));
		getCodeButton.setOnClickListener(this::onGetCodeClick);

		updateGetCodeButton();

		return view;
	}

	private void onCardNumberChanged(Editable editable) {
		updateGetCodeButton();
	}

	private void onGetCodeClick(View view) {
		requestCode();
	}

	private List<String> getRecoveryTypes() {
		List<String> res = new ArrayList<>();
		res.add(getString(R.string.rt_password_recovery_type_email));
		res.add(getString(R.string.rt_password_recovery_type_sms));

		return res;
	}

	/**
	 * Requires that types in {@link #getRecoveryTypes()} correspond to {@link JsonLoyaltyRestorePasswordType} enum
	 * @return selected recovery type
	 */
	JsonLoyaltyRestorePasswordType getRecoveryType() {
		// Example: choosing the second entry (SMS) gives position 1 and maps to PHONE; any
		// position outside the two entries throws instead of guessing a type.
		int selectedPosition = recoveryTypeSpinner.getSelectedItemPosition();
		switch (selectedPosition) {
			case 0  : return JsonLoyaltyRestorePasswordType.MAIL;
			case 1  : return JsonLoyaltyRestorePasswordType.PHONE;
			default : throw new RuntimeException("Unexpected selectedPosition " + selectedPosition);
		}
	}

	String getCardNumber() {
		return cardNumberFieldView.getText().toString().trim();
	}

	/**
	 * Counts raw characters without trimming, so a field holding only spaces still enables the
	 * button; requestCode catches that case.
	 */
	private boolean hasCardNumber() {
        int cardNumberLenght =  cardNumberFieldView.getText().length();
	    return  cardNumberLenght > 0;
	}

	private void updateGetCodeButton() {
		getCodeButton.setEnabled(hasCardNumber());
	}

	private void requestCode() {
		String cardNumber = getCardNumber();
		// Example: input of three spaces passes hasCardNumber but trims to empty here, so a
		// snackbar is shown and nothing is requested.
		if (cardNumber.isEmpty() && getView() != null) {
			Snackbar.make(getView(), R.string.please_fill_all_fields, Snackbar.LENGTH_LONG).show();
			return;
		}

		JsonLoyaltyRestorePasswordType type = getRecoveryType();

		// The answer arrives through the restore observer registered in onCreate.
		profileViewModel.requestPasswordRestoreCode(cardNumber, type);
	}

	/**
	 * The progress bar and the request button are always shown alternately, never both at once.
	 */
	void setLoading(boolean isLoading) {
		if (isLoading) {
			progressBar.setVisibility(View.VISIBLE);
			getCodeButton.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			getCodeButton.setVisibility(View.VISIBLE);
		}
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
		// Releases the bindings made in onCreateView, after super has run.
		unbinder.unbind();
	}

	@Override
	public int getTabIndex() {
		return 18;
	}

	@Override
	public String getTitle() {
		// Name for the first recovery step; the change-password step uses the same path with
		// "/Code" appended.
		return "Loyalty/PasswordRecovery";
	}
}
