/*
 * Shows the details of one direction of a trip: a title, the adult, child and infant counts, one
 * child fragment per flight, and a service class line whose name and info icon open the fare
 * description when tapped. onCreateView inflates the layout and binds the view fields, and
 * onViewCreated then fills them from the four fragment arguments. A ServiceClassFeatures object is
 * given this fragment as its listener, and each onFeature callback adds one cell to the features
 * grid. The bindings are released in onDestroyView.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClass;
import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.search.Flight;
import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.fragments.buyticket.view.NoUnderlineSpan;
import pro.bacca.uralairlines.utils.CommonUtils;

@FragmentWithArgs
public class RtRouteDetailsFragment extends BaseFragment implements ServiceClassFeatures.FeatureListener {

    @BindView(R.id.directionTitleView)
    TextView directionTitleView;
    @BindView(R.id.adultsCountView)
    TextView adultsCountView;
    @BindView(R.id.childrenCountView)
    TextView childrenCountView;
    @BindView(R.id.infantsCountView)
    TextView infantsCountView;
    @BindView(R.id.serviceClassDetailsTitle)
    TextView serviceClassDetailsTitle;
    @BindView(R.id.bonusesLabel)
    TextView bonusesLabel;

    @BindView(R.id.serviceClassFeaturesContainer)
    GridLayout serviceClassFeaturesContainer;

    @BindView(R.id.flightsContainer)
    LinearLayout flightsContainer;

    /**
     * Read from the fragment arguments and only read here; each Flight in flights becomes one
     * child fragment, and serviceClass feeds both the title line and the feature grid.
     */
    @Arg int directionTitleRes;
    @Arg ArrayList<Flight> flights;
    @Arg JsonServiceClass serviceClass;
    @Arg PassengerCount passengers;

    /**
     * Kept from onCreateView until onDestroyView so the bound view fields can be cleared when the
     * view goes away.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rt_route_details_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On recreation the child FragmentManager restores the flight fragments itself, so adding
        // them again would show each flight twice.
        if (savedInstanceState == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // One transaction adds a fragment per flight to the same container, so they appear
            // stacked in list order.
            for (Flight flight: flights) {
                RtFlightDetailsFragment flightDetailsFragment = new RtFlightDetailsFragmentBuilder(flight).build();
                transaction.add(R.id.flightsContainer, flightDetailsFragment);
            }
            transaction.commit();
        }

        directionTitleView.setText(directionTitleRes);

        // Show passenger count
        adultsCountView.setText(String.valueOf(passengers.getAdults()));
        childrenCountView.setText(String.valueOf(passengers.getChildren()));
        infantsCountView.setText(String.valueOf(passengers.getInfants()));

        bindServiceClass(serviceClass);
        // Created with this fragment as listener, so onFeature runs as features are reported for
        // the given class.
        new ServiceClassFeatures(getResources(), this).showFeatures(serviceClass);
    }

    private void bindServiceClass(JsonServiceClass serviceClass) {
        NoUnderlineSpan infoSpan = new NoUnderlineSpan(this::openFareInfo);
        ImageSpan bulletSpan = new ImageSpan(getActivity(), R.drawable.rt_small_info_grey_inset, ImageSpan.ALIGN_BASELINE);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.rt_service_class_details_title_prefix));
        sb.append(' ');

        // Example: a 5-character prefix and the name Economy give infoSpanStart 6, infoSpanEnd 15
        // (after both quote marks) and iconSpanEnd 16.
        int infoSpanStart = sb.length();
        sb.append("«").append(serviceClass.getName()).append("»");
        int infoSpanEnd = sb.length();
        // This single character is the one the icon span replaces, so it must follow the closing
        // quote.
        sb.append("\u00A0"); // Non breakable space
        int iconSpanEnd = sb.length();

        sb.setSpan(bulletSpan, infoSpanEnd, iconSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click span covers the quoted name and the icon together, so tapping either opens the
        // fare info.
        sb.setSpan(infoSpan, infoSpanStart, iconSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        serviceClassDetailsTitle.setText(sb);
        // Without a link movement method the text view would not pass taps to the click span.
        serviceClassDetailsTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the selection colour that would otherwise flash over the span when tapped.
        serviceClassDetailsTitle.setHighlightColor(Color.TRANSPARENT);

        // The bonuses label is visible only when the class profit is exactly zero and removed from
        // layout otherwise.
        if (serviceClass.getProfit() == 0) {
            bonusesLabel.setVisibility(View.VISIBLE);
        }
        else {
            bonusesLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The tapped view is ignored; the address comes from a string resource.
     */
    private void openFareInfo(View view) {
        CommonUtils.openCustomTab(getString(R.string.fare_about_url), getContext());
    }

    @Override
    public void onFeature(FareFeature fareFeature, String message) {
        TextView selectedFeatureView = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.rt_feature_item_red, serviceClassFeaturesContainer, false);
        // The feature's red icon is drawn above the message text.
        selectedFeatureView.setCompoundDrawablesWithIntrinsicBounds(0, fareFeature.redResId, 0, 0);
        selectedFeatureView.setText(message);
        // Both specs have weight 1 with an undefined position, so GridLayout places cells in order
        // and spreads spare space evenly.
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // Zero width lets the column weight alone set the cell width, giving equal columns.
        layoutParams.width = 0;
        selectedFeatureView.setLayoutParams(layoutParams);
        serviceClassFeaturesContainer.addView(selectedFeatureView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must follow the base call; the view fields are null afterwards, so nothing may touch
        // them past this point.
        unbinder.unbind();
    }
}
