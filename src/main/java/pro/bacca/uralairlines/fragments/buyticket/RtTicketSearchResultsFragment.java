/*
 * Shows the flight offers found for a FareOffer search, switching between a progress bar, a trip
 * list, a message and a captcha web page through a small view-state machine. onCreate subscribes
 * to the TicketsViewModel results, and onCreateView binds the views and starts the search. Each
 * outcome ends in setUiState, which cross-fades between views when entering or leaving PROGRESS.
 * An error that asks for a captcha loads it in the web view, and the entered answer triggers a new
 * search; any other error becomes a message. Applying a filter rebuilds condition and searches
 * again, and tapping a trip opens its details.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.List;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ErrorMessages;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.common.exceptions.JsonCaptchaRequiredException;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonDiscount;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonDiscountType;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClass;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.captcha.CaptchaHandler;
import pro.bacca.uralairlines.search.FareOffer;
import pro.bacca.uralairlines.search.SearchFilter;
import pro.bacca.uralairlines.search.SearchResult;
import pro.bacca.uralairlines.search.Trip;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragmentBuilder;
import pro.bacca.uralairlines.notification.reminder.ReminderPayload;
import pro.bacca.uralairlines.notification.reminder.ReminderScheduler;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.RawBitmapDrawable;
import pro.bacca.uralairlines.utils.Toaster;
import pro.bacca.uralairlines.utils.UriOpener;
import pro.bacca.uralairlines.utils.analytics.AnalyticsFacade;
import pro.bacca.uralairlines.utils.analytics.FirebaseTracker;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.spans.SpanUtils;

@FragmentWithArgs
public class RtTicketSearchResultsFragment extends ToolbarFragment implements FlightFilterDialogFragment.FilterResultListener {

    /**
     * The method references are kept in fields, so populateList hands the same listener objects to
     * every adapter it builds.
     */
    private TripsAdapter.FareSelectionListener tripClickListener = this::onTripClicked;
    private TripsAdapter.ServiceClassInfoListener fareInfoListener = this::showFareInfo;

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.messageView)
    TextView messageView;
    @BindView(R.id.captchaWebView)
    WebView captchaWebView;

    @BindInt(android.R.integer.config_shortAnimTime)
    int shortAnimationDuration;

    Unbinder unbinder;

    /**
     * Supplied as a fragment argument and also saved across recreation. onFilterApplied replaces
     * it with a copy, so the saved value is always the condition of the last search started.
     */
    @Arg
    @State
    FareOffer condition;

    TicketsViewModel viewModel;
    /**
     * Holds the last successful result; showResults, populateList and selectTrip read its trips,
     * discount and visa text, so it must be set before they run.
     */
    SearchResult searchResult;

    /**
     * The discount header currently attached to the list, kept so that a later result can remove
     * it before adding a new one.
     */
    View bannerView;
    CaptchaHandler captchaHandler;
    /**
     * transitionAnimator holds the cross-fade currently running, if any; progressAnimator drives
     * the long progress fill while the state is PROGRESS.
     */
    Animator transitionAnimator, progressAnimator;

    /**
     * Starts as INIT, where only the progress bar is visible; setUiState compares against this
     * value to choose between an animated switch and a direct one.
     */
    ViewState state = ViewState.INIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(TicketsViewModel.class);
        // The observer is bound to the fragment lifecycle. onEmpty moves the screen to PROGRESS,
        // and onSuccess stores the data before showResults reads it.
        viewModel.getSearchResults().observe(this, new ResultObserver<SearchResult>() {
            @Override
            public void onSuccess(SearchResult data) {
                searchResult = data;
                showResults();
            }

            @Override
            public void onEmpty() {
                setUiState(ViewState.PROGRESS);
            }

            @Override
            public void onError(Exception e) {
                // Non-critical errors go to SearchErrorHandler, which chooses between showing the
                // captcha and showing a message.
                ErrorDialogs.presenter.showWithHandler(e, getActivity(), getView(), new RtTicketSearchResultsFragment.SearchErrorHandler());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container, R.layout.rt_ticket_search_results_fragment);

        unbinder = ButterKnife.bind(this, view);

        // This uses the same maximum as the progress animation, so one progress unit equals one
        // millisecond of the 180-second fill.
        progressBar.setMax(180000);

        captchaHandler = new CaptchaHandler(captchaWebView);

        // Applies the current state without animation, so views recreated from the back stack
        // match state rather than the layout defaults.
        updateViewVisibility(state);

        // Each view creation starts a fresh search with no captcha answer.
        loadTickets(null);
        return view;
    }

    @Override
    public void onStop() {
        // Schedule a reminder for this search once the host activity has dropped to CREATED
        if (getMainActivity().getLifecycle().getCurrentState().equals(Lifecycle.State.CREATED) && condition != null) {
            // A missing airport leaves its IATA code and city name null in the reminder payload.
            LocalDate dateStart = condition.getDepartureDate();
            LocalDate dateEnd = condition.getReturnDate();

            Airport fromAirport = condition.getFromAirport();
            String fromIata = null;
            String fromCity = null;
            if (fromAirport != null) {
                fromIata = fromAirport.getIata();
                fromCity = fromAirport.getCityName();
            }
            Airport toAirport = condition.getToAirport();
            String toCity = null;
            String toIata = null;
            if (toAirport != null) {
                toIata = toAirport.getIata();
                toCity = toAirport.getCityName();
            }
            ReminderPayload search = new ReminderPayload(fromIata, toIata, dateStart, dateEnd, fromCity, toCity);
            search.setAdultsCount(condition.getPassengers().getAdults());
            search.setChildrenCount(condition.getPassengers().getChildren());
            search.setInfantsCount(condition.getPassengers().getInfants());

            ReminderScheduler.scheduleSearchReminder(getContext(), search, 0);
        }

        super.onStop();
    }

    /**
     * A round trip is one with a return date. This choice sets the adapter type, the toolbar title
     * and the filter dialog mode.
     */
    private boolean isRoundTrip() {
        return condition.getReturnDate() != null;
    }

    /**
     * Passing null runs a plain search, while a non-null value is the answer from the captcha
     * callback. Results come back through the observer set up in onCreate.
     */
    void loadTickets(String captchaValue) {
        viewModel.searchFlights(condition, captchaValue);
    }

    private void startProgressAnimation() {
        // Cancelling first leaves only one animator writing to the bar, and each new PROGRESS
        // state restarts the fill from 0.
        cancelProgressAnimation();

        // Fill the progress bar linearly over 180 seconds
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 180000);
        progressAnimator.setDuration(180000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    private void cancelProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * end() jumps the transition to its final values and fires its end listeners, so the listener
     * added in runTransition applies the final visibility before the next state starts.
     */
    private void endTransitionAnimation() {
        if (transitionAnimator != null) {
            transitionAnimator.end();
            transitionAnimator = null;
        }
    }

    /**
     * inView is made visible at alpha 0 and fades in while outView fades out. At the end, outView
     * is hidden and its alpha is reset to 1, so a later fade-in of that view starts from the
     * expected value.
     */
    private Animator createCrossFade(final View inView, final View outView) {
        inView.setAlpha(0f);
        inView.setVisibility(View.VISIBLE);

        ObjectAnimator in = ObjectAnimator.ofFloat(inView, "alpha", 0f, 1f);
        ObjectAnimator out = ObjectAnimator.ofFloat(outView, "alpha", 1f, 0f);

        AnimatorSet transition = new AnimatorSet();
        transition.playTogether(in, out);
        transition.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                outView.setVisibility(View.INVISIBLE);
                outView.setAlpha(1f);
            }
        });
        return transition;
    }

    /**
     * The end listener removes itself and clears transitionAnimator before calling
     * updateViewVisibility, which snaps all four views to endState.
     */
    private void runTransition(Animator transition, final ViewState endState) {
        transitionAnimator = transition;
        transitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                transitionAnimator = null;
                updateViewVisibility(endState);
            }
        });
        transitionAnimator.start();
    }

    /**
     * Called when a search finishes. The bar animates from its current progress to the full 180000
     * while the result view fades in, all within shortAnimationDuration. For example, a result
     * that arrives after 30 seconds leaves progress at 30000, and the bar then rushes to full
     * within the short animation.
     */
    private void showViewFromProgress(ViewState endState, View endView) {
        Animator progressFill = ObjectAnimator.ofInt(progressBar, "progress", 180000);
        progressFill.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(progressFill, createCrossFade(endView, progressBar));
        animatorSet.setDuration(shortAnimationDuration);
        runTransition(animatorSet, endState);
    }

    /**
     * Fades the progress bar in over the view being left; setUiState has already started the
     * progress fill.
     */
    private void hideViewToProgress(ViewState endState, View startView) {
        Animator transition = createCrossFade(progressBar, startView);
        transition.setDuration(shortAnimationDuration);
        runTransition(transition, endState);
    }

    /**
     * A request for the current state is ignored with a warning. A running transition is ended
     * first, so its end listener settles visibility before the state changes.
     */
    void setUiState(ViewState state) {
        ViewState oldState = this.state;
        if (oldState == state) {
            timber.log.Timber.w("setUiState: Setting the same state %s", state);
            return;
        }

        if (transitionAnimator != null) {
            timber.log.Timber.w("setUiState: Changing state while animation is running");
            endTransitionAnimation();
        }

        this.state = state;

        // Leaving PROGRESS stops the fill and fades to the new view, and entering PROGRESS starts
        // the fill and fades out the old view. Other switches are immediate. Moving from INIT to
        // PROGRESS hits the default case with no fade, because the bar is already visible in INIT.
        if (oldState == ViewState.PROGRESS) {
            cancelProgressAnimation();

            switch (state) {
                case LIST:
                    showViewFromProgress(ViewState.LIST, listview);
                    return;
                case MESSAGE:
                    showViewFromProgress(ViewState.MESSAGE, messageView);
                    return;
                case CAPTCHA:
                    showViewFromProgress(ViewState.CAPTCHA, captchaWebView);
                    return;
                default:
            }
        } else if (state == ViewState.PROGRESS) {
            startProgressAnimation();
            switch (oldState) {
                case LIST:
                    hideViewToProgress(ViewState.PROGRESS, listview);
                    return;
                case MESSAGE:
                    hideViewToProgress(ViewState.PROGRESS, messageView);
                    return;
                case CAPTCHA:
                    hideViewToProgress(ViewState.PROGRESS, captchaWebView);
                    return;
                default:
            }
        } else {
            updateViewVisibility(state);
        }
    }

    void updateViewVisibility(ViewState state) {
        // INIT also shows the progress bar, so the screen starts with the bar visible before the
        // first result. Hidden views use INVISIBLE, which keeps their layout space.
        progressBar.setVisibility(state == ViewState.PROGRESS || state == ViewState.INIT ? View.VISIBLE : View.INVISIBLE);
        listview.setVisibility(state == ViewState.LIST ? View.VISIBLE : View.INVISIBLE);
        captchaWebView.setVisibility(state == ViewState.CAPTCHA ? View.VISIBLE : View.INVISIBLE);
        messageView.setVisibility(state == ViewState.MESSAGE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null or empty trip list shows a message with a link that opens the schedule for the same
     * airports and dates. Otherwise the list is filled and shown.
     */
    void showResults() {
        List<Trip> data = searchResult.getTrips();
        if (data == null || data.isEmpty()) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());

            ScheduleFragmentBuilder builder = new ScheduleFragmentBuilder();
            builder.withDateStart(condition.getDepartureDate());
            builder.withDateEnd(condition.getReturnDate());
            // Both airports in condition must be non-null here, because getIata is called on each
            // of them directly.
            builder.withFromIata(condition.getFromAirport().getIata());
            builder.withToIata(condition.getToAirport().getIata());

            CharSequence message = new SpannableString(getText(R.string.rt_no_tickets_found));
            // The click handler captures builder, so the schedule opens with the dates and
            // airports of this search; the LinkMovementMethod set above lets the link receive
            // taps.
            message = SpanUtils.replaceUrlSpans((SpannableString) message, "schedule", v -> openSchedule(builder, v));
            messageView.setText(message);
            setUiState(ViewState.MESSAGE);
        } else {
            populateList(data);
            setUiState(ViewState.LIST);
        }
    }

    private void openSchedule(ScheduleFragmentBuilder builder, View view) {
        getMainController().add(builder.build());
    }

    /**
     * A new adapter is created for every result, either round-trip or one-way, and both listeners
     * are attached to it.
     */
    private void populateList(List<Trip> data) {
        TripsAdapter adapter;
        if (isRoundTrip()) {
            adapter = new RtTripsAdapter(data);
        } else {
            adapter = new OnewayTripsAdapter(data);
        }
        adapter.setFareSelectionListener(tripClickListener);
        adapter.setServiceClassListener(fareInfoListener);

        // The discount header is added before setAdapter is called on the list.
        if (searchResult.getDiscount() != null) {
            showDiscountBanner(searchResult.getDiscount());
        }

        listview.setAdapter(adapter);
    }

    private void showDiscountBanner(JsonDiscount discount) {
        // Any earlier banner is removed first, so repeated results with a discount never stack two
        // headers.
        if (bannerView != null) {
            listview.removeHeaderView(bannerView);
            bannerView = null;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        bannerView = inflater.inflate(R.layout.rt_ticket_search_results_banner, listview, false);
        TextView description = bannerView.findViewById(R.id.discountDescriptionView);
        TextView value = bannerView.findViewById(R.id.discountValueView);

        RawBitmapDrawable d = RawBitmapDrawable.fromRawResource(getResources(), R.drawable.rt_ticket_search_results_banner_background);
        bannerView.setBackgroundDrawable(d);

        description.setText(discount.getDiscountDescription());
        String valueText;
        // RUBLES uses the rubles format, and every other discount type uses the percent format;
        // both show the same value.
        if (discount.getType() == JsonDiscountType.RUBLES) {
            valueText = getString(R.string.rt_discount_value_rubles_format, discount.getValue());
        } else {
            valueText = getString(R.string.rt_discount_value_percent_format, discount.getValue());
        }
        value.setText(valueText);

        listview.addHeaderView(bannerView);
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        // The title depends on whether condition has a return date.
        title = getString(isRoundTrip() ? R.string.rt_ticket_search_results_fragment_title_roundtrip : R.string.rt_ticket_search_results_fragment_title_oneway);
        navigationItemId = R.id.menu_item_ticket_search;
        super.setupNavigation();
        getMainActivity().setFiltersButton(true, this::onFilterClick);
    }

    /**
     * The filter dialog opens only while results or a message are shown, not during INIT, PROGRESS
     * or CAPTCHA. Without a fragment manager the tap is ignored.
     */
    private void onFilterClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (state == ViewState.LIST || state == ViewState.MESSAGE) {
            SearchFilter fareClass;
            // If no filter is stored in condition, the dialog receives an empty default filter.
            if (condition.getFareClass() != null) {
                fareClass = condition.getFareClass();
            } else {
                fareClass = SearchFilter.builder().build();
            }
            // This fragment is passed as the target, and its onFilterApplied implementation reruns
            // the search with the chosen filter.
            new FlightFilterDialogFragmentBuilder(isRoundTrip(), fareClass).build()
                    .setTarget(this)
                    .show(fragmentManager, "FilterConfigDialogFragment");
        }
    }

    @Override
    public void onFilterApplied(SearchFilter updated) {
        // condition is rebuilt rather than changed in place. Every other search field is kept and
        // only the fare filter is replaced, and the new value is the one that gets saved.
        condition = condition.toBuilder().setFareClass(updated).build();
        loadTickets(null);
    }

    @Override
    public void onDestroyView() {
        // endTransitionAnimation runs the final visibility update, which still needs the bound
        // views, so unbinding comes last. A second unbind would throw.
        super.onDestroyView();
        cancelProgressAnimation();
        endTransitionAnimation();

        if (captchaHandler != null) {
            // Detaches the captcha callback from the handler before the web view it wraps is
            // unbound.
            captchaHandler.setCallback((CaptchaHandler.CaptchaCallback) null);
            captchaHandler = null;
        }

        unbinder.unbind();
    }

    private void onTripClicked(Trip trip, int index) {
        // Trips that need a visa are confirmed in a dialog before the details open.
        if (trip.visaNeeded) {
            new AlertDialog.Builder(getContext())
                    .setMessage(searchResult.getVisaNeededMessage())
                    .setPositiveButton(R.string.rt_ticket_search_visa_warning_next, (dialog, which) -> onVisaConfirmed(trip, index, dialog, which))
                    .setNegativeButton(R.string.rt_ticket_search_visa_warning_cancel, RtTicketSearchResultsFragment::onVisaCancelled)
                    .show();
        } else {
            selectTrip(trip, index);
        }
    }

    private void onVisaConfirmed(Trip trip, int index, DialogInterface dialog, int which) {
        selectTrip(trip, index);
    }

    private static void onVisaCancelled(DialogInterface dialog, int which) {
        // do nothing
    }

    /**
     * Logs the fare view, then opens the trip details with the list index and passengers, adding
     * the discount id when the search returned one.
     */
    private void selectTrip(Trip trip, int index) {
        FirebaseTracker.logFareView(trip, index, condition.getPassengers());
        TripDetailsFragmentBuilder builder = new TripDetailsFragmentBuilder(index, condition.getPassengers(), trip);
        if (searchResult.getDiscount() != null) {
            builder.withDiscountId(searchResult.getDiscount().getId());
        }
        getMainController().add(builder.build());
    }

    /**
     * Opens the fare information URL from resources in a custom tab, whichever class was tapped.
     */
    private void showFareInfo(JsonServiceClass fareClass) {
        CommonUtils.openCustomTab(getString(R.string.fare_about_url), getContext());
    }

    /**
     * Returns a fixed path-like name, separate from the toolbar title chosen in setupNavigation.
     */
    @Override
    public String getTitle() {
        return "BuyTickets/SearchResults";
    }

    /**
     * INIT exists only before the first state change; setUiState is never called with INIT, so no
     * other state returns to it.
     */
    private enum ViewState {INIT, PROGRESS, LIST, MESSAGE, CAPTCHA}

    /**
     * A captcha-required error loads the captcha page and attaches captchaListener; the screen
     * changes state only when the page reports that it is shown. Any other error is turned into
     * user text in the message view.
     */
    private class SearchErrorHandler implements ErrorDialogs.NonCriticalErrorHandler {
        @Override
        public void handleNonCriticalError(Exception e, Activity activity, View targetView) {
            if (e instanceof JsonCaptchaRequiredException) {
                JsonCaptchaRequiredException ex = (JsonCaptchaRequiredException) e;
                captchaHandler.loadCaptcha(ex.getCaptchaUrl());
                captchaHandler.setCallback(captchaListener);
            } else {
                String errorMessage = ErrorMessages.resolver.toUserMessage(e, activity);
                messageView.setText(errorMessage);
                setUiState(ViewState.MESSAGE);
            }
        }
    }

    /**
     * A load failure and an entered answer both detach this callback first. An entered answer then
     * reruns the search through loadTickets with that answer.
     */
    CaptchaHandler.CaptchaCallback captchaListener = new CaptchaHandler.CaptchaCallback() {
        @Override
        public void onCaptchaShown() {
            AnalyticsFacade.trackScreenView(getMainActivity(), "BuyTickets/Captcha", CaptchaHandler.class.getSimpleName());
            setUiState(ViewState.CAPTCHA);
        }

        @Override
        public void onLoadFailed() {
            captchaHandler.setCallback((CaptchaHandler.CaptchaCallback) null);
            messageView.setText(R.string.web_page_load_error);
            setUiState(ViewState.MESSAGE);
        }

        @Override
        public void onCaptchaEntered(String result) {
            captchaHandler.setCallback((CaptchaHandler.CaptchaCallback) null);
            loadTickets(result);
        }

        @Override
        public void onOpenUri(Uri url) {
            UriOpener.openUri(getActivity(), url);
        }

        @Override
        public void onShowMessage(String message) {
            Toaster.showShort(getActivity(), message);
        }
    };
}
