/*
 * Shows the loyalty profile screen: the card face, bonus balances and flight counters, with
 * buttons that open other screens or web pages. onCreate gets a ViewModel scoped to this fragment
 * and observes its info and status streams. onCreateView binds the views, hides the content and
 * starts the first load. Each successful info result rebinds the card and may open the cards flow
 * once. Confirming the logout dialog calls the ViewModel's refreshServerData, and a success on the
 * status stream pauses the main controller and removes a freshly built logon fragment. The cards
 * entry is gated by whether a PIN exists and has been entered.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyCardLevelType;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserBalance;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.pickers.WebViewFragment;
import pro.bacca.uralairlines.fragments.pickers.WebViewFragmentBuilder;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsFragment;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragmentBuilder;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragmentBuilder;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.notification.reminder.ReminderScheduler;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.CommonUtils;

@FragmentWithArgs
public class LoyaltyMainFragment extends ToolbarFragment {
    @BindView(R.id.loyalty_main_card_bg)
    ImageView cardBackgroundView;
    @BindView(R.id.loyalty_main_card_level)
    TextView cardLevelView;
    @BindView(R.id.loyalty_main_card_number)
    TextView cardNumberView;
    @BindView(R.id.loyalty_main_card_date)
    TextView cardDateView;
    @BindView(R.id.loyalty_main_card_name)
    TextView cardNameView;
    @BindView(R.id.loyalty_main_bonus_balance_at_all)
    TextView bonusBalanceAtAllView;
    @BindView(R.id.loyalty_main_bonus_balance_by_fly)
    TextView bonusBalanceByFlyView;
    @BindView(R.id.flightCountContainer)
    View flightCountContainer;
    @BindView(R.id.loyalty_main_fly_count_by_year)
    TextView flyCountByYearView;
    /**
     * Gets the same yearly flight count as flyCountByYearView; bindCardInfo writes both whichever
     * container is visible.
     */
    @BindView(R.id.loyalty_main_fly_count_by_year_2)
    TextView flyCountByYearView2;
    @BindView(R.id.tillNextLevelContainer)
    View tillNextLevelContainer;
    @BindView(R.id.horizontalFlightCountContainer)
    View horizontalFlightCountContainer;
    @BindView(R.id.loyalty_main_fly_count_until_next_level)
    TextView flyCountUntilNextLevelView;
    @BindView(R.id.loyalty_main_stat_fly_month_count)
    TextView flyMonthCountView;
    @BindView(R.id.loyalty_main_stat_last_bonus)
    TextView lastBonusView;
    @BindView(R.id.loyalty_main_stat_last_bonus_value)
    TextView lastBonusValueView;
    @BindView(R.id.loyalty_main_last_container)
    View lastBonusContainer;
    @BindView(R.id.content)
    ScrollView contentView;
    @BindView(R.id.loyalty_main_refresher)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.easternEggView)
    View easternEggView;
    @BindView(R.id.loyalty_main_card_container)
    View cardContainer;
    @BindView(R.id.myCardsButton)
    View myCardsButton;
    @BindView(R.id.cardsLockIcon)
    ImageView cardsLockIcon;

    /**
     * Set in onCreate, which runs before onCreateView, so loadFullInfo in onCreateView always has
     * a ViewModel to call.
     */
    LoyaltyViewModel viewModel;

    /**
     * Counts taps on easternEggView for this fragment instance and is never reset, so once past
     * the threshold every later tap fires the effect again.
     */
    int easternEggClicks;

    /**
     * Cleared only on a successful load that has at least one card. While the card list is empty
     * it stays true, so a later load can still open the cards flow, and it opens at most once per
     * instance.
     */
    @Arg(required = false) boolean openCardsOnStart = false;


    /**
     * Both observers use the fragment as lifecycle owner and are registered once per fragment, not
     * per view, so recreating the view adds no duplicate observers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(LoyaltyViewModel.class);

        // onEmpty turns the refresh spinner on, and onSuccess and onError turn it off, except that
        // onError returns early when detached.
        viewModel.getInfoData().observe(this, new ResultObserver<LoyaltyViewModel.ScreenState>() {
            @Override
            public void onSuccess(LoyaltyViewModel.ScreenState state) {
                // contentView starts INVISIBLE in onCreateView, so nothing shows until the first
                // successful load.
                contentView.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);

                bindCardInfo(state);

                if (openCardsOnStart) {
                    if (!state.getCards().isEmpty()) {
                        openCardsOnStart = false;
                        // Goes through the same PIN gating as a tap on the cards button.
                        myCardsClick();
                    }
                }

                // A successful state can still carry an error, which is shown after the card is
                // bound; the null checks skip the dialog when the fragment has no view or
                // activity.
                if (state.getError() != null && getView() != null && getActivity() != null) {
                    ErrorDialogs.presenter.show(state.getError(), getActivity(), getView());
                }
            }

            @Override
            public void onEmpty() {
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onError(Exception e) {
                // When detached, the method returns before touching refreshLayout, so the spinner
                // is left as it was.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                ErrorDialogs.presenter.show(e, getActivity(), getView());
                refreshLayout.setRefreshing(false);
            }
        });

        viewModel.getStatusData().observe(this, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                // Fires on a successful status result: pauses the main controller, asks it to
                // remove a newly built RtLoyaltyLogon fragment, then stops the spinner.
                getMainController().pause();
                getMainController().remove(new RtLoyaltyLogonFragmentBuilder().build());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                ErrorDialogs.presenter.show(e, getActivity(), getView());
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflateLayout(inflater, container, R.layout.loyalty_main);
        // Binding must happen before any view field is used below.
        ButterKnife.bind(this, rootView);

        contentView.setVisibility(View.INVISIBLE);

        // The card tap builds LoyaltyCardFragment by reflection through FragmentOpenListener.
        cardContainer.setOnClickListener(new FragmentOpenListener(LoyaltyCardFragment.class));

        refreshLayout.setColorSchemeResources(R.color.color_red);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        easternEggView.setOnClickListener(this::onEasternEggClick);

        // Runs on every view creation, so coming back to this screen reloads the data.
        viewModel.loadFullInfo();

        return rootView;
    }

    private void onRefresh() {
        viewModel.loadFullInfo();
    }

    // Hidden tap counter: after enough taps the reminder delay is shortened.
    private void onEasternEggClick(View view) {
        easternEggClicks++;
        // The check is "> 30", so the 31st tap is the first to show the toast. The new delay goes
        // into a static field of ReminderScheduler, so it outlives this fragment.
        if (easternEggClicks > 30) {
            Toast.makeText(getContext(), getString(R.string.loyalty_reduced_trigger_delay_text), Toast.LENGTH_LONG).show();
            ReminderScheduler.delayMillis = 5000;
        }
    }

    /**
     * Each click makes a new instance through the class's no-argument constructor. A null class
     * only shows a toast, and any exception, such as a missing accessible constructor, is just
     * logged at debug level.
     */
    private class FragmentOpenListener implements View.OnClickListener {
        Class<? extends ToolbarFragment> fragmentClass;

        public FragmentOpenListener(Class<? extends ToolbarFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        @Override
        public void onClick(View v) {
            try {
                if (fragmentClass != null) {
                    getMainController().add(fragmentClass.newInstance());
                } else {
                    Toast.makeText(App.getAppContext(), "have not implemented", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                timber.log.Timber.d("Can't open fragment");
            }
        }
    }

    @OnClick(R.id.card_info)
    void onCardInfoClick() {
        // The level comes from the LoyaltyManager singleton, not from the ViewModel state bound on
        // screen.
        final JsonLoyaltyCardLevelType level = LoyaltyManager.getInstance().getUserInfo().getCardLevelType();

        final WebViewFragment fragment = WebViewFragmentBuilder.newInstance(
                "Loyalty/Privileges",
                R.string.loyalty_main_profile_privilege,
                "file:///android_asset/html/" + LocaleManager.getLanguageCode() + "/" + LoyaltyCardResources.getCardLevelPage(level)
        );

        getMainController().add(fragment);
    }


    /**
     * Decodes the bitmap afresh on each call and wraps it in a rounded drawable, with the corner
     * radius read in pixels from a dimension resource.
     */
    private void setCardBackground(int res) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                getResources(),
                BitmapFactory.decodeResource(getResources(), res)
        );
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.loyalty_main_card_corners));
        this.cardBackgroundView.setImageDrawable(drawable);
    }

    /**
     * Assumes info, its balance and its user info are non-null; a null in any of them throws here,
     * inside the success callback.
     */
    void bindCardInfo(LoyaltyViewModel.ScreenState state) {
        final JsonLoyaltyFullInfo info = state.getInfo();

        final JsonLoyaltyCardLevelType level = info.getCardLevelType();

        setCardBackground(LoyaltyCardResources.getCardBackgroundRes(level));
        cardLevelView.setText(LoyaltyCardResources.getCardLevelTitleRes(level));
        cardNumberView.setText(info.getCardNumber());
        cardDateView.setText(LoyaltyCardResources.getValidThruText(getContext(), info.getExpireDate()));
        // Joins first name and surname with one space, e.g. "Anna" and "Smith" give "Anna Smith".
        cardNameView.setText(info.getUserInfo().getName() + " " + info.getUserInfo().getSurname());

        final JsonLoyaltyUserBalance balance = info.getBalance();

        bonusBalanceAtAllView.setText(String.valueOf(balance.getBonuses()));
        bonusBalanceByFlyView.setText(String.valueOf(balance.getQualifyingBonuses()));

        flyCountByYearView.setText(String.valueOf(balance.getFlightYear()));
        flyCountByYearView2.setText(String.valueOf(balance.getFlightYear()));
        flyCountUntilNextLevelView.setText(String.valueOf(balance.getFlightLevelUp()));
        flyMonthCountView.setText(String.valueOf(balance.getFlightMonth()));


        // GOLD swaps the next-level and vertical flight-count blocks for the horizontal
        // flight-count block; every other level gets the reverse.
        if (level == JsonLoyaltyCardLevelType.GOLD) {
            tillNextLevelContainer.setVisibility(View.GONE);
            flightCountContainer.setVisibility(View.GONE);
            horizontalFlightCountContainer.setVisibility(View.VISIBLE);
        } else {
            tillNextLevelContainer.setVisibility(View.VISIBLE);
            flightCountContainer.setVisibility(View.VISIBLE);
            horizontalFlightCountContainer.setVisibility(View.GONE);
        }

        // The lock icon reflects PIN state only at bind time, so it changes only on the next load.
        if (App.getAppComponents().hasPinCode()) {
            cardsLockIcon.setImageResource(R.drawable.icon_section_locked);
        } else {
            cardsLockIcon.setImageResource(R.drawable.icon_section_unlocked);
        }
    }

    @OnClick(R.id.loyalty_main_personal_data_btn)
    public void onPersonalDataClick() {
        getMainController().add(new LoyaltyPersonal());
    }

    @OnClick(R.id.loyalty_main_profit_btn)
    public void onProfitClick() {
        getMainController().add(new LoyaltyHistoryFragment());
    }

    @OnClick(R.id.loyalty_main_privilege_btn)
    public void onPrivilegeClick() {
        CommonUtils.openCustomTab("https://account.airline.example/wings/#wings__levels-block", getContext());
    }

    @OnClick(R.id.loyalty_main_services_btn)
    public void onServicesClick() {
        CommonUtils.openCustomTab("https://account.airline.example/wings/", getContext());
    }

    @OnClick(R.id.loyalty_social_btn)
    public void onSocialClick() {
        getMainController().add(new LoyaltySocialNetworksFragment());
    }

    /**
     * Three cases: no PIN set shows the setup dialog, a PIN set but not entered opens PIN entry,
     * and otherwise the cards list opens.
     */
    @OnClick(R.id.myCardsButton)
    public void myCardsClick() {
        if (!App.getAppComponents().hasPinCode()) {
            showPinNotSetDialog();
        } else if (!App.getAppComponents().isPinCodeEntered()) {
            // Built with (0, false), unlike the (3, true) used after the setup dialog.
            final PinCodeFragment fragment = new PinCodeFragmentBuilder(0, false).build();
            getMainController().add(fragment);
        } else {
            getMainController().add(new CardsFragment());
        }
    }

    /**
     * Returns silently when the fragment has no context, for example after detaching.
     */
    void showPinNotSetDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        new android.support.v7.app.AlertDialog.Builder(context)
            .setMessage(R.string.cards_pin_not_set_dialog_title)
            .setPositiveButton(R.string.alert_ok, this::onPinNotSetConfirmed)
            .setNegativeButton(R.string.cancel_button, LoyaltyMainFragment::onDialogCancel)
            .show();
    }

    /**
     * A no-op listener; AlertDialog dismisses itself on any button press.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
        return;
    }

    private void onPinNotSetConfirmed(DialogInterface dialog, int which) {
        // Opens the PIN fragment with (3, true) after the user accepts the setup prompt.
        final PinCodeFragment fragment = new PinCodeFragmentBuilder(3, true).build();
        getMainController().add(fragment);
    }

    private void showLogoutDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The negative button has a null listener, so it only dismisses the dialog.
        new android.support.v7.app.AlertDialog.Builder(context)
            .setMessage(R.string.dialog_logout_message)
            .setPositiveButton(R.string.dialog_logout_positive, this::onLogoutConfirmed)
            .setNegativeButton(R.string.dialog_logout_negative, null)
            .show();
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        logout();
    }

    /**
     * Logout here is just a call to the ViewModel's refreshServerData.
     */
    private void logout() {
        viewModel.refreshServerData();
    }

    /**
     * Sets the toolbar fields, delegates to the parent, then installs a loyalty exit button whose
     * tap opens the logout dialog.
     */
    @Override
    public void setupNavigation() {
        showBackButton = false;
        navigationItemId = R.id.menu_item_my_profile;
        title = getString(R.string.title_lk);
        super.setupNavigation();
        getMainActivity().setLoyaltyExitButton(this::onProfileMenuClick);
    }

    private void onProfileMenuClick(View view) {
        showLogoutDialog();
    }

    /**
     * Returns a fixed path-like key, separate from the localized toolbar title set in
     * setupNavigation.
     */
    @Override
    public String getTitle() {
        return "Loyalty/Profile";
    }
}
