/*
 * Shows one chosen round-trip fare: the buy panel, outbound and optional return route details, an
 * optional offer of the next fare in the list, and a terms checkbox that gates moving on to
 * passenger entry. showFareDetails rebuilds all child fragments in one transaction, and it runs
 * again when the child upsale fragment calls onUpsaleAccepted. That callback moves fareIndex
 * forward by one and sets upsalePerformed, and both fields are kept across state saves. Leaving
 * the app while on this screen schedules a search reminder built from the trip and the passenger
 * counts.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import icepick.State;

import java.util.ArrayList;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.search.FareUtils;
import pro.bacca.uralairlines.search.FlightClassMapper;
import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.search.Trip;
import pro.bacca.uralairlines.model.Passenger;
import pro.bacca.uralairlines.notification.reminder.ReminderPayload;
import pro.bacca.uralairlines.notification.reminder.ReminderScheduler;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.analytics.FirebaseTracker;
import pro.bacca.uralairlines.utils.spans.SpanUtils;

@FragmentWithArgs
public class RtTripDetailsFragment extends ToolbarFragment implements RtUpsaleDetailsFragment.UpsaleListener {

    @BindView(R.id.routeDetailsDivider) View routeDetailsDivider;
    @BindView(R.id.acceptTermsCheckbox) CheckBox acceptTermsCheckbox;
    @BindView(R.id.upsaleDetailsContainer) FrameLayout upsaleDetailsContainer;
    @BindView(R.id.acceptTermsDivider) View acceptTermsDivider;
    @BindView(R.id.acceptTermsText) TextView acceptTermsText;

    @Arg  Trip trip;
    /**
     * Index into trip.getFares() of the fare being shown; it is also saved state because accepting
     * the upsale changes it after the arguments were set.
     */
    @Arg @State int fareIndex;
    @Arg PassengerCount searchParams;
    @Arg(required = false) String promoCode;
    /**
     * Once true, canShowUpsale returns false, so the user is offered at most one step up per
     * screen instance and its restored state.
     */
    @State boolean upsalePerformed;

    private Unbinder unbinder;
    private RtBuyTicketsPanel buyTicketsPanel;

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container, R.layout.rt_trip_details_fragment);
        unbinder = ButterKnife.bind(this, view);
        buyTicketsPanel = new RtBuyTicketsPanel(view);

        // Without this movement method the clickable spans installed below would not react to
        // taps.
        acceptTermsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Each call swaps the link span keyed by the given name for one that calls the matching
        // open*Url handler; the cast requires the layout text to be Spanned.
        SpannableStringBuilder rules = SpanUtils.replaceUrlSpans((Spanned) acceptTermsText.getText(), "conditions", this::openFareAboutUrl);
        rules = SpanUtils.replaceUrlSpans(rules, "documents", this::openDocumentsUrl);
        rules = SpanUtils.replaceUrlSpans(rules, "rules", this::openRulesUrl);
        acceptTermsText.setText(rules);

        return view;
    }

    private void openFareAboutUrl(View widget) {
        CommonUtils.openCustomTab(getString(R.string.fare_about_url), getContext());
    }

    private void openDocumentsUrl(View widget) {
        CommonUtils.openCustomTab(getString(R.string.documents_list_url), getContext());
    }

    private void openRulesUrl(View widget) {
        CommonUtils.openCustomTab(getString(R.string.rules_url), getContext());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFareDetails();

        // The continue button goes through the terms check in proceedToPassengers, not straight to
        // navigation.
        buyTicketsPanel.getBuyTicketsButton().setOnClickListener(this::onContinueClick);
    }

    private void onContinueClick(View view) {
        proceedToPassengers();
    }

    @Override public void onStop() {
        // Only when the hosting activity itself is stopped, not on in-app navigation
        if (getMainActivity().getLifecycle().getCurrentState().equals(Lifecycle.State.CREATED)) {
            // The reminder is built from the trip and the three passenger counts of the original
            // search.
            ReminderPayload payload = ReminderPayload.fromResponse(trip);
            payload.setAdultsCount(searchParams.getAdults());
            payload.setChildrenCount(searchParams.getChildren());
            payload.setInfantsCount(searchParams.getInfants());
            ReminderScheduler.scheduleSearchReminder(getContext(), payload, 1);
        }
        super.onStop();
    }

    private void showFareDetails() {
        // fareIndex must be a valid position in the fare list, or get throws.
        JsonTripFare currentFare = trip.getFares().get(fareIndex);
        buyTicketsPanel.showFare(currentFare);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace rather than add, so a second call after an upsale swaps in a fragment with the
        // new fare's service class instead of stacking another; the flights are passed as a new
        // ArrayList.
        transaction.replace(R.id.originRouteDetailsContainer,
        new RtRouteDetailsFragmentBuilder(R.string.rt_direction_title_origin,
                searchParams, new ArrayList<>(trip.getOutboundFlights()),
                currentFare.getOriginServiceClass())
        .build());

        // For a one-way trip (null or empty return list), any return fragment left from an earlier
        // call or a restored state is removed so no stale details stay visible.
        if (trip.getReturnFlights() != null && !trip.getReturnFlights().isEmpty()) {
            routeDetailsDivider.setVisibility(View.VISIBLE);
            transaction.replace(R.id.returnRouteDetailsContainer,
            new RtRouteDetailsFragmentBuilder(R.string.rt_direction_title_return,
                    searchParams, new ArrayList<>(trip.getReturnFlights()),
                    currentFare.getReturnServiceClass())
            .build());
        } else {
            routeDetailsDivider.setVisibility(View.GONE);
            Fragment fragment = fragmentManager.findFragmentById(R.id.returnRouteDetailsContainer);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }

        // After an accepted upsale this is false, so the else branch removes the offer fragment
        // that was shown before.
        if (canShowUpsale()) {
            acceptTermsDivider.setVisibility(View.GONE);

            transaction.replace(R.id.upsaleDetailsContainer,
                    new UpsaleDetailsFragmentBuilder(
                            trip.getFares().get(fareIndex),
                            trip.getFares().get(fareIndex + 1)
                    ).build());
        } else {
            acceptTermsDivider.setVisibility(View.VISIBLE);

            Fragment fragment = fragmentManager.findFragmentById(R.id.upsaleDetailsContainer);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }

        // A single commit applies the route, return and upsale changes together.
        transaction.commit();
    }

    // The next fare is offered only if it costs more and keeps the same flight class
    private boolean canShowUpsale() {
        if (upsalePerformed) {
            return false;
        }
        // The last fare has no next fare to offer; for example, with 3 fares and fareIndex 2, 2 >=
        // 2 returns false.
        if (fareIndex >= trip.getFares().size() - 1) {
            return false;
        }

        JsonTripFare currentFare = trip.getFares().get(fareIndex);
        JsonTripFare upsaleFare = trip.getFares().get(fareIndex + 1);

        // Example: current effective cost 5000 and next 7500 give 2500, so the check goes on; an
        // equal or cheaper next fare stops here.
        double costDifference = FareUtils.effectiveCost(upsaleFare)
                                - FareUtils.effectiveCost(currentFare);

        if (costDifference <= 0) {
            return false;
        }

        // Only the origin service classes are compared; the return service class is not checked.
        return FlightClassMapper.toFlightClass(currentFare.getOriginServiceClass().getType())
                == FlightClassMapper.toFlightClass(upsaleFare.getOriginServiceClass().getType());
    }

    @Override public void onUpsaleAccepted() {
        // Order matters: the index and flag must change before showFareDetails so it shows the new
        // fare and hides the offer.
        ++fareIndex;
        upsalePerformed = true;
        showFareDetails();
    }

    private void proceedToPassengers() {
        // Without accepted terms the user stays on this screen and only sees a short toast.
        if (!acceptTermsCheckbox.isChecked()) {
            Toast.makeText(getActivity(),
                R.string.rt_terms_not_accepted_toast,
                Toast.LENGTH_SHORT).show();
            return;
        }

        // promoCode may be null, since its argument is optional.
        FareSelection fareSelection = new FareSelection(trip, fareIndex, promoCode, searchParams);

        FirebaseTracker.logTicketsFillData(fareSelection);

        // Passenger entry starts at passenger index 0 as an adult.
        PassengerInfoFragment passengerInfoFragment =
        new PassengerInfoFragmentBuilder(fareSelection, 0, Passenger.PassengerType.ADULT)
        .build();

        getMainController().add(passengerInfoFragment);
    }

    @Override public void setupNavigation() {
        showBackButton = true;
        title = getString(R.string.rt_trip_details_fragment_title);
        navigationItemId = R.id.menu_item_ticket_search;
        super.setupNavigation();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Drops the panel's view references with the view; onCreateView creates a new one.
        buyTicketsPanel = null;
    }

    @Override
    public String getTitle() {
        // A fixed path-like name, separate from the toolbar title set in setupNavigation.
        return "BuyTickets/TripDetails";
    }
}
