/*
 * Hosts the app's single navigation screen. onCreate attaches a headless NavigationFragment,
 * builds the drawer container and toolbar, and then either shows a log-in suggestion dialog or
 * dispatches the launch intent's extras. The toolbar methods switch between the menu, back and
 * exit buttons and show or hide each screen's action items. The navigation fragment also serves as
 * the FragmentStateStore that handleAction feeds with screens, chosen from an Action name and
 * arguments packed by the nested Builder. An auth-closed event on the EventBus, or recreation
 * while a log-in suggestion is pending, relaunches the splash screen in a cleared task, and
 * started and restartOnStart hold that relaunch back until the activity is visible.
 */
package pro.bacca.uralairlines;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.account.auth.AuthContextForceClosedEvent;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.base.ui.BaseFragment;
import pro.bacca.uralairlines.search.FareOffer;
import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.fragments.NavigationFragment;
import pro.bacca.uralairlines.fragments.banners.BannerSizeUtils;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragmentBuilder;
import pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragment;
import pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragmentBuilder;
import pro.bacca.uralairlines.fragments.checkin.CheckInFragment;
import pro.bacca.uralairlines.fragments.contacts.ChatHelper;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment;
import pro.bacca.uralairlines.fragments.loyalty.RtLoyaltyRegisterBuilder;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragmentBuilder;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragment;
import pro.bacca.uralairlines.fragments.settings.SettingsFragment;
import pro.bacca.uralairlines.fragments.pickers.WebViewFragmentBuilder;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;
import pro.bacca.uralairlines.model.PassengerGroups;
import pro.bacca.uralairlines.notification.reminder.ReminderScheduler;
import pro.bacca.uralairlines.utils.NearestAirportFinder;
import pro.bacca.uralairlines.utils.analytics.AnalyticsLogger;
import pro.bacca.uralairlines.utils.analytics.GoogleAnalyticsTracker;
import pro.bacca.uralairlines.utils.analytics.EvdenorTracker;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.lifecycle.LifecycleDispatcher;
import pro.bacca.uralairlines.utils.lifecycle.LifecycleListener;
import pro.bacca.uralairlines.utils.lifecycle.LifecycleSource;
import pro.bacca.uralairlines.webim.webimchat.WebimChatActivityStarter;

public class MainActivity extends BaseActivity implements LifecycleSource {


	/**
	 * Looked up right after setContentView; every toolbar method reads it, so none may run before
	 * onCreate has assigned it.
	 */
	private Toolbar toolbar;
	private DrawerContainerView drawerContainer;
	/**
	 * Backs the LifecycleSource implementation; its onCreate is driven from onResume, its onStart
	 * from onStop and its onStop from onDestroy.
	 */
	private LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();

	/**
	 * True between onStart and onStop; restartOnStart records an auth-closed event that arrived
	 * while stopped, so the restart can wait for the next onStart.
	 */
	private boolean started;
	private boolean restartOnStart;

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK together with CLEAR_TASK clears any existing task, so the started activity
		// becomes the task's only one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Runs before anything else because the registration and the isSuggestToLogIn checks below
		// read the app components.
		App.getAppComponents().ensureInitialized();

		// Registered before the early-return branch, so the unregister in onDestroy pairs with it
		// on both paths.
		EventBus.getDefault().register(this);

		// A recreated activity with a log-in suggestion still pending is not restored:
		// super.onCreate(null) is still needed because the framework requires the super call, and
		// then restartApp finishes it and starts the splash screen.
		if (savedInstanceState != null && App.getAppComponents().isSuggestToLogIn()) {
			super.onCreate(null);
			restartApp();
			return;
		}
		AnalyticsLogger.logMainActivityRecreated(savedInstanceState != null);
		super.onCreate(savedInstanceState);

		BannerSizeUtils.saveScreenSize(this);

		// commitNow attaches the fragment synchronously, which fires onAttachFragment and sets
		// navigationFragment before the drawer setup below runs.
		addNavigationFragment();

		drawerContainer = new DrawerContainerView(this);
		setContentView(drawerContainer);

		toolbar = (Toolbar) findViewById(R.id.phone_toolbar);

		setupCustomActionBar(this);
		drawerContainer.setupNavigationMenu();
		drawerContainer.removeContentFragments();
		drawerContainer.showDefaultFragment();

		// The intent is handled only on first creation; on recreation the screens come from saved
		// state, and handling it again would dispatch the same action a second time.
		if (savedInstanceState == null) {
			if (App.getAppComponents().isSuggestToLogIn()) {
				// While the dialog is shown, handleIntent is skipped, so an action carried by the
				// launch intent is dropped in that case.
				showSuggestToLogInDialog();
			} else {
				handleIntent(getIntent());
			}
		}
	}

	/**
	 * Assigned only in onAttachFragment, not by addNavigationFragment itself; stays null until the
	 * fragment attaches.
	 */
	NavigationFragment navigationFragment;

	private void addNavigationFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// On recreation, the restored fragment attaches during super.onCreate and sets this field,
		// so a second NavigationFragment is not added.
		if (navigationFragment ==  null) {
			fragmentManager.beginTransaction()
					.add(new NavigationFragment(), NavigationFragment.TAG)
					.commitNow();
		}
	}

	@Override public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		if (fragment instanceof NavigationFragment) {
			navigationFragment = (NavigationFragment) fragment;
		}
	}

	public void refreshNavigationMenu() {
		// The null check covers calls made before onCreate has built the container, or after it
		// returned early to restart.
		if (drawerContainer != null) {
			drawerContainer.getNavigationMenu().refresh();
		}
	}


	public void setupCustomActionBar(FragmentActivity activity) {
		// Existing children are removed first, so repeated calls replace the custom bar instead of
		// stacking copies.
		toolbar.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(activity);
		View actionbarView = inflater.inflate(R.layout.custom_actionbar_phone, null);
		toolbar.addView(actionbarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		((ImageButton) actionbarView.findViewById(R.id.action_bar_button)).setOnClickListener(this::onMenuButtonClick);

		((ImageButton) actionbarView.findViewById(R.id.action_bar_back_button)).setOnClickListener(this::onBackButtonClick);
	}

	private void onMenuButtonClick(View button) {
		// The keyboard is hidden before the drawer toggles, so it does not stay over the opened
		// menu.
		hideKeyboard();
		drawerContainer.toggleDrawer();
	}

	private void onBackButtonClick(View button) {
		onBackPressed();
	}

	public void setActionBarTitle(String title) {
		hideKeyboard();
		View actionbarImageView = toolbar.findViewById(R.id.actionbarLogo);
		TextView actionbarTextView = (TextView) toolbar.findViewById(R.id.actionbarModuleTitle);
		// A null title shows the logo in place of the text; either way all optional action items
		// are then hidden, so a screen must re-enable its buttons after setting its title.
		if (title == null) {
			actionbarTextView.setVisibility(View.GONE);
			actionbarImageView.setVisibility(View.VISIBLE);
		} else {
			actionbarTextView.setVisibility(View.VISIBLE);
			actionbarTextView.setText(title);
			actionbarImageView.setVisibility(View.GONE);
		}
		hideActionBarItems();
	}

	public void hideActionBarItems() {
		setFlightUpdateButton(false);
		setFiltersButton(false, null);
		setLoyaltyMoreButton(false, null);
		setSearchReservationsButton(false, null);
		// The title id is ignored when hiding, so 0 is only a filler value.
		setTextButton(false, 0);
	}

	public void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * showBackButton and showMenuButton each show one of the two buttons and hide the other, and
	 * both hide the exit button and clear its listener, so setLoyaltyExitButton has to be called
	 * after them.
	 */
	public void showBackButton() {
		ImageButton menuButton = (ImageButton) toolbar.findViewById(R.id.action_bar_button);
		ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.action_bar_back_button);
		ImageButton exitButton = (ImageButton) toolbar.findViewById(R.id.action_bar_loyalty_exit_button);
		menuButton.setVisibility(View.GONE);
		exitButton.setVisibility(View.GONE);
		exitButton.setOnClickListener(null);
		backButton.setVisibility(View.VISIBLE);
	}

	public void showMenuButton() {
		ImageButton menuButton = (ImageButton) toolbar.findViewById(R.id.action_bar_button);
		ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.action_bar_back_button);
		ImageButton exitButton = (ImageButton) toolbar.findViewById(R.id.action_bar_loyalty_exit_button);
		menuButton.setVisibility(View.VISIBLE);
		exitButton.setVisibility(View.GONE);
		exitButton.setOnClickListener(null);
		backButton.setVisibility(View.GONE);
	}

	public void setLoyaltyExitButton(View.OnClickListener listener) {
		ImageButton exitButton = (ImageButton) toolbar.findViewById(R.id.action_bar_loyalty_exit_button);
		exitButton.setVisibility(View.VISIBLE);
		exitButton.setOnClickListener(listener);
	}

	/**
	 * Returns the view so the caller can attach its own click handler; unlike the image setters
	 * below, it does not check for a missing view.
	 */
	public View setTextButton(boolean visible, int titleId) {
		TextView textButton = (TextView) toolbar.findViewById(R.id.textButton);
		if (visible) {
			textButton.setVisibility(View.VISIBLE);
			textButton.setText(titleId);
		} else {
			textButton.setVisibility(View.GONE);
		}
		return textButton;
	}

	public ImageView setFlightUpdateButton(boolean visible) {
		// Returns null when the current layout has no such button, so callers must check the
		// result.
		ImageView button = (ImageView) toolbar.findViewById(R.id.action_bar_flight_update_button);
		if (button == null) {
			return null;
		}

		if (!visible) {
			button.setVisibility(View.GONE);
		} else {
			// Mirrored horizontally
			Matrix matrix = new Matrix();
			// preScale(-1, 1) flips the x axis; createBitmap with this matrix yields a mirrored
			// copy of the same width and height, with filtering on. The resource is decoded again
			// on every call that shows the button.
			matrix.preScale(-1.0f, 1.0f);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.st);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			button.setImageBitmap(bitmap);
			button.setVisibility(View.VISIBLE);
		}

		return button;
	}

	public ImageView setLoyaltyMoreButton(boolean visible, View.OnClickListener listener) {
		ImageView button = (ImageView) toolbar.findViewById(R.id.action_bar_loyalty_more_button);
		if (button == null) {
			return null;
		}
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The listener is set even when hiding; hideActionBarItems passes null, which clears the
		// previous screen's handler.
		button.setOnClickListener(listener);
		return button;
	}

	public ImageView setSearchReservationsButton(boolean visible, View.OnClickListener listener) {
		ImageView button = (ImageView) toolbar.findViewById(R.id.actionbar_search_reservations);
		if (button == null) {
			return null;
		}
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setOnClickListener(listener);
		return button;
	}

	public ImageView setFiltersButton(boolean visible, View.OnClickListener listener) {
		ImageView button = (ImageView) toolbar.findViewById(R.id.actionbar_filters);
		if (button == null) {
			return null;
		}
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setOnClickListener(listener);
		return button;
	}

	public void resetActionBar() {
		// Together these show the menu button and the logo and hide every optional action item.
		showMenuButton();
		setActionBarTitle(null);
	}

	/** The navigator has no screen left: the bare toolbar shows. */
	public void onNoCurrentFragment() {
		resetActionBar();
	}

	/** Shows the main screen again when the navigator holds none. */
	public void resumeNavigation() {
		// The default screen is re-shown only when the navigator's back stack size is 0; otherwise
		// the current screens stay.
		if (getNavigator().getBackStackSize() == 0) {
			drawerContainer.showDefaultFragment();
		}
	}

	/** In the log-on screen's social-only mode, back leaves that mode. */
	public void onSocialOnlyModeEntered() {
		showBackButton();
	}

	public void onSocialOnlyModeExited() {
		showMenuButton();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A restart deferred by onAuthContextForceClosed runs here, once the activity is visible
		// again; the flag is cleared first so it fires once.
		started = true;
		if (restartOnStart) {
			restartOnStart = false;
			restartApp();
		}
	}

	@Override
	public void onDelete(LifecycleListener listener) {
		lifecycleDispatcher.onDelete(listener);
	}

	@Override protected void onResume() {
		super.onResume();
		lifecycleDispatcher.onCreate(this);
		// Each time the activity comes to the foreground the scheduled reminder is cancelled and
		// the app is marked as not in the background.
		ReminderScheduler.cancelReminder(this);

		App.getAppComponents().setInBackground(false);
	}

	@Override protected void onStop() {
		super.onStop();
		// From here until the next onStart, auth-closed events only set restartOnStart.
		started = false;
		lifecycleDispatcher.onStart(this);
	}

	// Restarts right away when started, otherwise on the next onStart
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAuthContextForceClosed(AuthContextForceClosedEvent marker) {
		if (started) {
			restartApp();
		} else {
			restartOnStart = true;
		}
	}

	private void restartApp() {
		Intent intent = Intent.makeMainActivity(new ComponentName(this, SplashActivity.class));
		// The skipBanner extra is set to true for the splash screen; the task-clearing flags drop
		// this activity and everything above it.
		intent.putExtra("skipBanner", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		finish();
		startActivity(intent);
	}

	private void showSuggestToLogInDialog() {
		GoogleAnalyticsTracker.trackLogInSuggestionShown();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so one of the two buttons must be pressed, and both
		// clear the suggestion flag that onCreate checks.
		builder.setMessage(R.string.suggest_to_log_in_message)
				.setCancelable(false)
				.setPositiveButton(R.string.suggest_to_log_in_positive, this::onSuggestLogInPositive)
				.setNegativeButton(R.string.suggest_to_log_in_negative, MainActivity::onSuggestLogInNegative)
				.show();
	}

	private void onSuggestLogInPositive(DialogInterface dialog, int which) {
		App.getAppComponents().setSuggestToLogIn(false);
		GoogleAnalyticsTracker.trackLogInSuggestionResult(true);

		// Hands a new log-on fragment to the state store through remove, the same call
		// handleAction uses for most of its screens.
		getFragmentStateStore().remove(new RtLoyaltyLogonFragmentBuilder().build());
	}

	/**
	 * Static because it touches only app-wide components and the tracker, not this activity.
	 */
	private static void onSuggestLogInNegative(DialogInterface dialog, int which) {
		App.getAppComponents().setSuggestToLogIn(false);
		GoogleAnalyticsTracker.trackLogInSuggestionResult(false);
	}

	@Override
	public void onBackPressed() {
		// When the state store is empty, back does nothing at all instead of reaching the default
		// handling.
		if (!getFragmentStateStore().isEmpty()) {
			super.onBackPressed();
		}
	}

	private void handleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		handleAction(extras);
		handleEvdenorEngagement(extras);
	}

	public void handleAction(Bundle extras) {
		// Missing extras or no action key is a silent no-op. valueOf throws for a name that
		// matches no constant.
		if (extras == null || !extras.containsKey("action")) return;
		Action action = Action.valueOf(extras.getString("action"));
		// Null for actions built without arguments; the buy-ticket, web-view and payment cases
		// read from it directly, so those actions need an arguments bundle.
		Bundle actionArgs = extras.getBundle("actionArgs");

		switch (action) {
			case SHOW_MAIN_FRAGMENT:
				getFragmentStateStore().pause();
				break;

			case SHOW_CONSULTANT_FRAGMENT:
				WebimChatActivityStarter.start(this, ChatHelper.companion.buildChatParams());
				break;

			case SHOW_SCHEDULE_FRAGMENT:
				ScheduleFragment scheduleFragment = new ScheduleFragment();
				scheduleFragment.setArguments(actionArgs);
				getFragmentStateStore().remove(scheduleFragment);
				break;

			case SHOW_BUY_TICKET_FRAGMENT:
				Map<String, Airport> airports = AirportsViewModel.store.toAirportMap();
				String initFrom = actionArgs.getString("initFromIata");
				// A given IATA code is looked up in the airport map, which yields null for an
				// unknown code; a missing or empty code falls back to the nearest airport. The
				// destination stays null when absent.
				Airport fromAirport = !TextUtils.isEmpty(initFrom) ? airports.get(initFrom) : NearestAirportFinder.findNearest();
				String initTo = actionArgs.getString("initToIata");
				Airport toAirport = !TextUtils.isEmpty(initTo) ? airports.get(initTo) : null;
				String advertisingCompany = actionArgs.getString("advertisingCompany");
				// An empty advertising company becomes null, and that value is used as the fare
				// id.
				if (TextUtils.isEmpty(advertisingCompany)) {
					advertisingCompany = null;
				}
				LocalDate initDateStart = (LocalDate) actionArgs.getSerializable("initDateStart");
				LocalDate initDateEnd = (LocalDate) actionArgs.getSerializable("initDateEnd");
				String savedPersonalData = actionArgs.getString("SAVED_PERSONAL_DATA");


				// Stored on the app components even when the key is missing, in which case null is
				// passed.
				App.getAppComponents().setPassengersJson(savedPersonalData);

				int adultsCount = actionArgs.getInt("SAVED_ADULTS_COUNT");
				int childsCount = actionArgs.getInt("SAVED_CHILDREN_COUNT");
				int infantsCount = actionArgs.getInt("SAVED_INFANTS_COUNT");
				// getInt returns 0 for a missing key, so all three zero means "not saved" and the
				// default count is used. For example, adults 0, children 1 and infants 0 builds a
				// count of 0/1/0, not the default.
				PassengerCount savedPassengerCount = (!(adultsCount == 0 && childsCount == 0 && infantsCount == 0))
						? PassengerCount.builder().setAdults(adultsCount).setChildren(childsCount).setInfants(infantsCount).build()
						: PassengerCount.defaultCount();


				FareOffer fareOffer = FareOffer.builder()
						.setFromAirport(fromAirport)
						.setToAirport(toAirport)
						.setDepartureDate(initDateStart)
						.setReturnDate(initDateEnd)
						.setPassengers(savedPassengerCount)
						.setFareId(advertisingCompany)
						.build();

				RtBuyTicketFragment buyTicketFragment = new RtBuyTicketFragmentBuilder()
						.withCondition(fareOffer)
						.build();
				getFragmentStateStore().remove(buyTicketFragment);
				break;

			case SHOW_SIGN_UP_FRAGMENT:
				// The sign-up screen is handed over only when there is no auth token; otherwise
				// the action is ignored.
				if (LoyaltyManager.getInstance().getAuthToken() == null) {
					getFragmentStateStore().remove(new RtLoyaltyRegisterBuilder().build());
				}
				break;

			case SHOW_RESERVATION_LIST:
				getFragmentStateStore().remove(new ReservationListFragment());
				break;

			case SHOW_WEB_VIEW_FRAGMENT:
				// Missing strings default to empty and a missing title_key to 0; this case uses
				// add where most others use remove.
				getFragmentStateStore().add(WebViewFragmentBuilder.newInstance(actionArgs.getString("google_name", ""),
						actionArgs.getInt("title_key"),
						actionArgs.getString("url_key", "")));
				break;

			case SHOW_LOGON_FRAGMENT:
				if (LoyaltyManager.getInstance().getAuthToken() == null) {
					getFragmentStateStore().remove(new RtLoyaltyLogonFragmentBuilder().build());
				}
				break;

			case SHOW_PROFILE:
				// Unlike the log-on case, which checks getAuthToken for null, this case checks the
				// session's hasAuthToken.
				if (LoyaltyManager.getInstance().getSession().hasAuthToken()) {
					getFragmentStateStore().remove(new LoyaltyMainFragment());
				}
				break;

			case SHOW_SEARCH_FLIGHTS_FOR_CHECKIN:
				CheckInFragment checkInFragment = new CheckInFragment();
				checkInFragment.setArguments(actionArgs);
				getFragmentStateStore().remove(checkInFragment);
				break;

			case SHOW_PAYMENT_FRAGMENT: {
				FareSelection intention = (FareSelection) actionArgs.getSerializable("INTENTION");
				PassengerGroups dataForm = (PassengerGroups) actionArgs.getSerializable("PASSENGER_DATA");
				MakeBookingResult bookingResult = (MakeBookingResult) actionArgs.getSerializable("BOOKING_RESULT");
				CreatePaymentResult paymentResult = (CreatePaymentResult) actionArgs.getSerializable("PAYMENT_RESULT");
				// A missing company becomes an empty string here, whereas the buy-ticket case
				// turns an empty one into null.
				String advCompany = (String) actionArgs.getSerializable("ADV_COMPANY");
				if (advCompany == null) {
					advCompany = "";
				}
				RtPaymentFragment.PaymentArgs paymentArgs = new RtPaymentFragment.PaymentArgs(intention, dataForm, bookingResult, paymentResult, true, advCompany);
				RtPaymentFragment paymentFragment = new RtPaymentFragmentBuilder(paymentArgs).build();
				getFragmentStateStore().add(paymentFragment);
				break;
			}
			case SHOW_SETTINGS_FRAGMENT:
				getFragmentStateStore().remove(new SettingsFragment());
				break;
		}
	}

	private void handleEvdenorEngagement(Bundle extras) {
		// Builder.build always stores this key, even with a null value, so containsKey is true for
		// any built bundle and the tracker may receive null.
		if (extras == null || !extras.containsKey("evdenorEngagementId")) return;
		EvdenorTracker.setEvdenorIdentifier(extras.getString("evdenorEngagementId"));
	}

	public FragmentStateStore getFragmentStateStore() {
		// The navigation fragment itself serves as the store; this is null until it attaches.
		return navigationFragment;
	}

	public BaseFragment getNavigator() {
		// Throws if called before the navigation fragment has attached.
		return navigationFragment.getNavigator();
	}

	public NavigationMenuHost getNavigationMenuHost() {
		return drawerContainer;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters on both the normal path and the early restart path, since registration
		// happened before that branch.
		EventBus.getDefault().unregister(this);
		lifecycleDispatcher.onStop(this);
	}

	/**
	 * Constants travel through intents as their name strings and are read back with valueOf, so a
	 * renamed constant no longer matches a name stored in an intent built earlier.
	 */
	private enum Action {
		SHOW_MAIN_FRAGMENT,
		SHOW_CONSULTANT_FRAGMENT,
		SHOW_SCHEDULE_FRAGMENT,
		SHOW_BUY_TICKET_FRAGMENT,
		SHOW_PROFILE,
		SHOW_SIGN_UP_FRAGMENT,
		SHOW_RESERVATION_LIST,
		SHOW_LOGON_FRAGMENT,
		SHOW_SEARCH_FLIGHTS_FOR_CHECKIN,
		SHOW_WEB_VIEW_FRAGMENT,
		SHOW_PAYMENT_FRAGMENT,
		SHOW_SETTINGS_FRAGMENT
	}

	/**
	 * Builds the extras bundle that handleAction and handleEvdenorEngagement read. Each show* call
	 * replaces any earlier action.
	 */
	public static class Builder {

		/**
		 * Null until a show method runs; build then omits both action keys.
		 */
		private Action action;
		private Bundle args;
		private String engagementId;

		/**
		 * Each call overwrites both the action and its arguments; actions that take no arguments
		 * pass null.
		 */
		private void setAction(Action action, Bundle args) {
			this.action = action;
			this.args = args;
		}

		public Builder showMainFragment() {
			setAction(Action.SHOW_MAIN_FRAGMENT, null);
			return this;
		}

		public Builder showConsultantFragment() {
			setAction(Action.SHOW_CONSULTANT_FRAGMENT, null);
			return this;
		}

		public Builder showScheduleFragment(Bundle scheduleFragmentArgs) {
			setAction(Action.SHOW_SCHEDULE_FRAGMENT, scheduleFragmentArgs);
			return this;
		}

		public Builder showBuyTicketFragment(Bundle buyTicketArgs) {
			setAction(Action.SHOW_BUY_TICKET_FRAGMENT, buyTicketArgs);
			return this;
		}

		public Builder showPaymentFragment(Bundle paymentArgs) {
			setAction(Action.SHOW_PAYMENT_FRAGMENT, paymentArgs);
			return this;
		}

		public Builder showProfile() {
			setAction(Action.SHOW_PROFILE, null);
			return this;
		}

		public Builder showSignUpFragment() {
			setAction(Action.SHOW_SIGN_UP_FRAGMENT, null);
			return this;
		}

		public Builder showReservationList() {
			setAction(Action.SHOW_RESERVATION_LIST, null);
			return this;
		}

		public Builder showLogonFragment() {
			setAction(Action.SHOW_LOGON_FRAGMENT, null);
			return this;
		}

		public Builder showWebViewFragment(Bundle webArgs) {
			setAction(Action.SHOW_WEB_VIEW_FRAGMENT, webArgs);
			return this;
		}

		public Builder showSettingsFragment() {
			setAction(Action.SHOW_SETTINGS_FRAGMENT, null);
			return this;
		}

		public Builder showSearchFlightsForCheckin(Bundle checkinArgs) {
			setAction(Action.SHOW_SEARCH_FLIGHTS_FOR_CHECKIN, checkinArgs);
			return this;
		}

		public Builder setEvdenorEngagementId(String engagementId) {
			this.engagementId = engagementId;
			return this;
		}

		public Bundle build() {
			Bundle extras = new Bundle();
			// Without an action, only the engagement key is written, so handleAction returns at
			// once.
			if (action != null) {
				extras.putString("action", action.name());
				// A null args bundle is stored as null, so handleAction reads null actionArgs for
				// actions built without arguments.
				extras.putBundle("actionArgs", args);
			}
			// Written whether or not an engagement id was set, possibly as null.
			extras.putString("evdenorEngagementId", engagementId);
			return extras;
		}
	}

}
