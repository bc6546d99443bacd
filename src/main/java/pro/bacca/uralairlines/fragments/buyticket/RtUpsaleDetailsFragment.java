/*
 * Offers the next, more expensive fare inside the trip details screen. The offer has a title that
 * names the upsale service class with a linked info icon, the price difference, and a grid of
 * feature changes from the current to the upsale origin class. The parent fragment must implement
 * UpsaleListener: the button reports acceptance to it, and it rebuilds the screen.
 * ServiceClassFeatures calls onFeature back once for each change, and each call adds one tile.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClass;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;
import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.search.FareUtils;
import pro.bacca.uralairlines.fragments.buyticket.view.NoUnderlineSpan;
import pro.bacca.uralairlines.utils.CommonUtils;

@FragmentWithArgs
public class RtUpsaleDetailsFragment extends BaseFragment
        implements ServiceClassFeatures.FeatureListener {

    @BindView(R.id.upsaleTitle) TextView upsaleTitle;
    @BindView(R.id.upsaleFeaturesContainer) GridLayout upsaleFeaturesContainer;
    @BindView(R.id.upsaleButton) LinearLayout upsaleButton;
    @BindView(R.id.upsaleCostView) TextView upsaleCostView;

    @Arg JsonTripFare currentFare;
    @Arg JsonTripFare upsaleFare;

    private Unbinder unbinder;
    private UpsaleListener listener;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the parent fragment to implement UpsaleListener, or the cast throws when the
        // fragment is created.
        listener = (UpsaleListener) getParentFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rt_upsale_details_fragment,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only origin service classes drive the title and the feature list.
        JsonServiceClass currentServiceClass = currentFare.getOriginServiceClass();
        JsonServiceClass upsaleServiceClass = upsaleFare.getOriginServiceClass();

        showUpsaleTitle(upsaleServiceClass);

        // Example: 7500 minus 5000 shows 2500 through the format string; the parent computes the
        // same difference and only shows this fragment when it is positive.
        double cost = FareUtils.effectiveCost(upsaleFare) - FareUtils.effectiveCost(currentFare);
        upsaleCostView.setText(getString(R.string.rt_upsale_cost_format, cost));

        upsaleButton.setOnClickListener(this::onUpsaleClick);

        new ServiceClassFeatures(getResources(), this)
                .showFeatureChanges(currentServiceClass, upsaleServiceClass);
    }

    private void onUpsaleClick(View view) {
        listener.onUpsaleAccepted();
    }

    private void showUpsaleTitle(JsonServiceClass upsaleServiceClass) {
        NoUnderlineSpan fareUrlSpan = new NoUnderlineSpan(this::openFareAboutUrl);
        ImageSpan infoImageSpan = new ImageSpan(getActivity(), R.drawable.rt_info_inset,
                ImageSpan.ALIGN_BASELINE);

        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(getString(R.string.rt_upsale_details_title_prefix));
        text.append(' ');

        // Indices wrap the quoted class name: for a prefix of length 10, imageStartIndex is 11 and
        // imageEndIndex falls just after the closing quote.
        int imageStartIndex = text.length();
        text.append("«").append(upsaleServiceClass.getName()).append("»");
        int imageEndIndex = text.length();

        // The no-break space keeps the icon on the same line as the name, and the ImageSpan draws
        // the icon in place of that single character.
        text.append("\u00A0");  // non break space
        text.setSpan(infoImageSpan, imageEndIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link span covers the quoted name and the icon, so tapping either opens the fare
        // description.
        text.setSpan(
                fareUrlSpan,
                imageStartIndex,
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        text.append(' ');
        text.append(getString(R.string.rt_upsale_details_title_suffix));

        upsaleTitle.setText(text);
        upsaleTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so a tapped link is not tinted.
        upsaleTitle.setHighlightColor(0);
    }

    private void openFareAboutUrl(View widget) {
        CommonUtils.openCustomTab(getString(R.string.fare_about_url), getContext());
    }

    @Override public void onFeature(FareFeature feature, String description) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        TextView featureView = (TextView) inflater.inflate(
                R.layout.rt_feature_item_white,
                upsaleFeaturesContainer,
                false
        );
        // Places the feature's white icon above the text.
        featureView.setCompoundDrawablesWithIntrinsicBounds(0, feature.whiteResId, 0, 0);
        featureView.setText(description);
        upsaleFeaturesContainer.addView(featureView);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface UpsaleListener {
        void onUpsaleAccepted();
    }
}
