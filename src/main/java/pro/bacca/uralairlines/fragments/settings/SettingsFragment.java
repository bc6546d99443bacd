/*
 * Settings screen for app language and push notifications. onCreate subscribes to three view model
 * live data streams. Two of them fill the notification type list, read-only for guests and
 * editable for logged-in users, and the third shows a confirmation dialog after saving.
 * onCreateView builds the views from the binding and wires click handlers. onViewCreated then
 * picks which statuses to load from whether the loyalty session has an auth token. Save stays
 * disabled until the list adapter reports a change. Changing the language clears cached data and
 * restarts the app through the splash screen.
 */
package pro.bacca.uralairlines.fragments.settings;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;
import pro.bacca.nextVersion.core.store.repository.RevisionRepository;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.adapters.NotificationTypeAdapter;
import pro.bacca.uralairlines.binding.SettingsFragmentBinding;
import pro.bacca.uralairlines.fragments.loyalty.MailingNotificationType;
import pro.bacca.uralairlines.fragments.loyalty.SettingsViewModel;
import pro.bacca.uralairlines.g.BannerCache;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.new_dialog.LanguageChooseDialog;
import pro.bacca.uralairlines.new_dialog.NotificationDialog;
import pro.bacca.uralairlines.notification.NotificationHelper;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.views.RobotoTextView;
import pro.bacca.uralairlines.utils.views.ToggleButtonView;

public class SettingsFragment extends ToolbarFragment {

	/**
	 * These view fields are assigned in onCreateView from the binding and are only valid while the
	 * view exists.
	 */
	RecyclerView notificationList;
	RobotoTextView languageLabel;
	View languageRow;
	ToggleButtonView pushToggle;
	SettingsFragmentBinding binding;

	SettingsViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ViewModelProviders scopes the view model to this fragment, so it and its live data
		// survive configuration changes.
		viewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);

        // This list is shown with enabled false, so guests see the notification types but cannot
        // edit them. An empty result turns off the push notification state on the binding.
        viewModel.getAllStatusesLiveData().observe(this, new ResultObserver<List<MailingNotificationType>>() {
            @Override
            public void onSuccess(List<MailingNotificationType> data) {
                binding.setPushNotificationEnabled(true);
                showNotificationTypes(data, false);
            }

            @Override
            public void onEmpty() {
                binding.setPushNotificationEnabled(false);
            }

            @Override
            public void onError(Exception error) {
                binding.setPushNotificationEnabled(true);
                // The error dialog needs both an activity and a view, so it is skipped when the
                // fragment is detached or has no view.
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.show(error, getActivity(), getView());
                }
            }
        });

        // This list is shown with enabled true, so a logged-in user can edit the notification
        // types.
        viewModel.getStatusesLiveData().observe(this, new ResultObserver<List<MailingNotificationType>>() {
            @Override
            public void onSuccess(List<MailingNotificationType> data) {
                binding.setPushNotificationEnabled(true);
                showNotificationTypes(data, true);
            }

            @Override
            public void onEmpty() {
                binding.setPushNotificationEnabled(false);
            }

            @Override
            public void onError(Exception error) {
                binding.setPushNotificationEnabled(true);
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.show(error, getActivity(), getView());
                }
            }
        });

        // A successful update triggers the confirmation dialog. The save button was already
        // disabled in savePushSettings.
        viewModel.getUpdatedLiveData().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                binding.setPushNotificationEnabled(true);
                showPushTypesDialog();
            }

            @Override
            public void onEmpty() {
                binding.setPushNotificationEnabled(false);
            }

            @Override
            public void onError(Exception error) {
                binding.setPushNotificationEnabled(true);
                if (getActivity() != null && getView() != null) {
                    ErrorDialogs.presenter.show(error, getActivity(), getView());
                }
            }
        });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating without a parent creates the binding's root view, which is returned as this
		// fragment's view.
		binding = SettingsFragmentBinding.inflate(inflater);

		notificationList = binding.settingsList;
		languageRow = binding.languageLayout;
		languageRow.setOnClickListener(this::onLanguageRowClick);
		languageLabel = binding.languageValue;

		// Language index 0 shows the Russian label, and every other index shows English.
		if (LocaleManager.indexOfLanguage(LocaleManager.getLanguage()) == 0) {
			languageLabel.setText(R.string.language_russian);
		} else {
			languageLabel.setText(R.string.language_english);
		}

		pushToggle = binding.pushNotificationView;
		pushToggle.setOnClickListener(this::onPushToggleClick);

		// The toggle starts from the state stored in NotificationHelper, not from any server data.
		pushToggle.setChecked(isPushEnabled());

		binding.saveButton.setOnClickListener(this::onSaveClick);

		return binding.getRoot();
	}

	private void onLanguageRowClick(View view) {
		showLanguageDialog();
	}

	private void onPushToggleClick(View view) {
		handlePushToggle();
	}

	private void onSaveClick(View view) {
		savePushSettings();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Without an auth token, the full status list is loaded for read-only display and the
		// title shows a red login error. With a token, the user's own statuses are loaded and the
		// plain title is shown.
		if (!LoyaltyManager.getInstance().getSession().hasAuthToken()) {
			viewModel.loadAllStatuses();
			showLoginError();
		} else {
			viewModel.loadStatuses();
			binding.titleView.setText(getString(R.string.settings_push_notification_types_title));
		}

		// Save starts disabled on every view creation and is turned on only through enablePush.
		setSaveEnabled(false);
	}

	@Override
	public MainActivity getMainActivity() {
		return super.getMainActivity();
	}

	@Override
	public void setupNavigation() {
		// These fields are set before super, so the base navigation setup uses the settings menu
		// item, the settings title and no back button.
		showBackButton = false;
		navigationItemId = R.id.menu_item_settings;
		title = getString(R.string.title_settings);
		super.setupNavigation();
	}

	private void showLanguageDialog() {
		LanguageChooseDialog.newInstance(true, this::changeLanguage).showDialog(getActivity());
	}

	private void changeLanguage(String lang) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Choosing the current language, having no network, or having no activity each returns
		// without changing anything.
		if (lang.equals(LocaleManager.getLanguageCode())) {
			return;
		}
		if (!CommonUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.change_language_without_internet_error, Toast.LENGTH_LONG).show();
			return;
		}

		// Cached data belongs to the previous language, so it is dropped before the app restarts
		LocaleManager.setLanguage(lang);
		BannerCache.getInstance().clearBanners();
		AirportRepository.INSTANCE.clearAirports();
		// Empty revisions and a last update of 0 mark the stored data as never updated.
		RevisionRepository.INSTANCE.saveRevisions("", "");
		RevisionRepository.INSTANCE.setLastUpdate(0L);

		// The splash intent carries a request to open settings again, so the user returns to this
		// screen after the restart. The current activity is finished first.
		Intent intent = SplashActivity.createIntent(getContext(), new MainActivity.Builder().showSettingsFragment().build());
		activity.finish();
		activity.startActivity(intent);
	}

	/**
	 * Save is disabled before sending, so it stays off until the user edits the list again.
	 */
	private void savePushSettings() {
		setSaveEnabled(false);
		saveNotificationTypes();
	}

	private void handlePushToggle() {
		// A checked toggle means push is on. Turning it off first asks for confirmation, while
		// turning it on happens immediately.
		if (pushToggle.isChecked()) {
			confirmDisablePush();
		} else {
			setPushEnabled(true);
		}
	}

	private void confirmDisablePush() {
		NotificationDialog.newInstance(this::disablePush).showDialog(getActivity());
	}

	private void disablePush() {
		setPushEnabled(false);
	}

	/**
	 * The UI toggle and the stored NotificationHelper setting are updated together, so they stay
	 * in step.
	 */
	private void setPushEnabled(boolean value) {
		pushToggle.setChecked(value);
		NotificationHelper.INSTANCE.setPushEnabled(value);
	}

	private boolean isPushEnabled() {
		return NotificationHelper.INSTANCE.isPushEnabled();
	}

	void showPushTypesDialog() {
		// Returns early when detached, because the dialog builder needs an activity.
		if (getActivity() == null) {
			return;
		}
		new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_push_notification_types_dialog_title)
            	.setMessage(R.string.settings_push_notification_types_dialog_message)
                .setPositiveButton(R.string.ok_button, SettingsFragment::ignoreDialogResult)
            	.setCancelable(true)
            	.show();
	}

	/**
	 * A no-op listener, since the OK button only needs to dismiss the dialog.
	 */
	private static void ignoreDialogResult(DialogInterface dialog, int button) {

	}

	private void saveNotificationTypes() {
		// This depends on showNotificationTypes having set a NotificationTypeAdapter. Its items
		// carry the user's edits, and they are sent as they are.
		List<MailingNotificationType> types = ((NotificationTypeAdapter) binding.settingsList.getAdapter()).getItems();
		viewModel.updateStatuses(types);
	}

	private void setSaveEnabled(Boolean isEnabled) {
		binding.saveButton.setEnabled(isEnabled);
	}

	private void showLoginError() {
		String title = getString(R.string.settings_push_notification_types_title);
		// The red span runs from the title length to the end of the text. For example, with a
		// 10-character title the span starts at the newline at index 10 and covers the error line.
		String text = title + "\n" + getString(R.string.settings_push_notification_types_login_error);
		Spannable spannable = new SpannableString(text);
		spannable.setSpan(new ForegroundColorSpan(Color.RED), title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		binding.titleView.setText(spannable, TextView.BufferType.SPANNABLE);
	}

	void showNotificationTypes(List<MailingNotificationType> types, boolean enabled) {
		if (getContext() == null) {
			return;
		}

		// The adapter calls enablePush when an item changes, which turns on the save button. The
		// enabled flag decides whether items can be edited.
		NotificationTypeAdapter adapter = new NotificationTypeAdapter(getContext(), types, this::enablePush, enabled);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(notificationList.getContext(), DividerItemDecoration.VERTICAL);

		// The divider is added only when no adapter is set yet, so reloading the list does not
		// stack extra decorations.
		if (notificationList.getAdapter() == null) {
			notificationList.addItemDecoration(dividerItemDecoration);
		}
		notificationList.setAdapter(adapter);
	}

	/**
	 * The name is a misnomer: this only enables the save button and does not change the push
	 * setting.
	 */
	private void enablePush() {
		setSaveEnabled(true);
	}

	@Override
	public String getTitle() {
		return "Settings";
	}
}
