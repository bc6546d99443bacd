/*
 * Backs a ListView of trips in which at most one row is expanded at a time. getView binds each
 * collapsed row and moves a single shared expanded view into the row at expandedPosition; checking
 * a row's expand button builds a new expanded view through the subclass, collapses the previous
 * row and scrolls to the new one. bindRtFare and bindOnewayFare fill round-trip and one-way fare
 * rows, formatting prices and forwarding info and select clicks to two optional listeners.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClass;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClassType;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.buyticket.view.CheckableLinearLayout;
import pro.bacca.uralairlines.search.Trip;
import pro.bacca.uralairlines.utils.spans.SpanUtils;

public abstract class TripsAdapter extends BaseAdapter {

    protected List<Trip> trips;

    /**
     * -1 means no row is expanded; otherwise the position whose row currently owns expandedView.
     */
    private int expandedPosition = -1;
    /**
     * The one expanded detail view, or null; it is moved from row to row rather than re-created
     * when rows are recycled.
     */
    private View expandedView;

    /**
     * Both listeners are optional: while null, select and info clicks are ignored.
     */
    private FareSelectionListener fareSelectionListener;
    private ServiceClassInfoListener serviceClassListener;

    public TripsAdapter(List<Trip> trips) {
        this.trips = trips;
    }

    @Override
    public int getCount() {
        return trips.size();
    }

    @Override
    public Object getItem(int position) {
        return trips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the position rather than the trip when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A recycled row is recognised through its tag, so createTripViewHolder must set the
        // holder as the tag of its root view; onExpandChanged reads that tag as well.
        final TripViewHolder viewHolder = convertView != null ? (TripViewHolder) convertView.getTag() : createTripViewHolder(inflater, parent);

        final Trip trip = trips.get(position);
        viewHolder.bind(trip);

        // A recycled row may still hold the expanded view of another position, so it is detached
        // first; removing a view that is not a child changes nothing.
        viewHolder.rootView.removeView(expandedView);
        if (expandedPosition == position) {
            // A view can have only one parent and addView throws if it already has one, so the
            // expanded view is pulled out of whatever row still holds it.
            if (expandedView.getParent() != null) {
                ((ViewGroup) expandedView.getParent()).removeView(expandedView);
            }
            viewHolder.rootView.addView(expandedView);
        }

        // Dropping the listener before setChecked keeps the restored state of a recycled row from
        // running onExpandChanged.
        viewHolder.expandButton.setOnCheckedChangeListener(null);
        viewHolder.expandButton.setChecked(expandedPosition == position);
        // The lambda captures this call's holder, trip and position, so it is set anew on every
        // getView to follow row recycling.
        viewHolder.expandButton.setOnCheckedChangeListener((buttonView, isChecked) -> onExpandChanged(inflater, viewHolder, trip, position, parent, buttonView, isChecked));
        // Taps anywhere on the row are forwarded to the expand button's toggle.
        viewHolder.rootView.setOnClickListener(v -> toggleExpandButton(viewHolder, v));

        return viewHolder.rootView;
    }

    /**
     * Keeps expandedView and expandedPosition in step with the button. On check, the row holding
     * the old expanded view has its button unchecked, a new view is built for this trip, appended
     * to this row and scrolled to; on uncheck the view is removed and both fields reset.
     */
    private void onExpandChanged(LayoutInflater inflater, TripViewHolder viewHolder, Trip trip, int position, ViewGroup parent, CheckableLinearLayout buttonView, boolean isChecked) {
        if (isChecked) {
            if (expandedView != null) { // Collapse previous expandedView.
                // The old view's parent is the previous row's root, whose tag is its
                // TripViewHolder; if the old view is already detached, nothing is unchecked.
                final ViewGroup parentView = (ViewGroup) expandedView.getParent();
                if (parentView != null) {
                    final TripViewHolder parentHolder = (TripViewHolder) parentView.getTag();
                    parentHolder.expandButton.setChecked(false);
                }
            }
            expandedView = createExpandedView(inflater, viewHolder.rootView, trip);
            viewHolder.rootView.addView(expandedView);
            expandedPosition = position;
            // Posted rather than run now, so the scroll happens after this callback returns and
            // the added child is already part of the row.
            parent.post(() -> scrollToPosition(parent, position));
        } else {
            viewHolder.rootView.removeView(expandedView);
            expandedView = null;
            expandedPosition = -1;
        }
    }

    /**
     * Receives the collapsed row's root as parent; the caller adds the result to that root, so if
     * an implementation attached it itself the following addView would throw because the view
     * would already have a parent.
     */
    protected abstract View createExpandedView(LayoutInflater inflater, ViewGroup parent, Trip trip);

    /**
     * Assumes the adapter's parent is a ListView. Adapter positions exclude header views while
     * ListView positions include them, so with one header, position 2 scrolls to list position 3.
     */
    private static void scrollToPosition(ViewGroup parent, int position) {
        final ListView listView = (ListView) parent;
        final int pos = position + listView.getHeaderViewsCount();
        listView.smoothScrollToPosition(pos);
    }

    private static void toggleExpandButton(TripViewHolder viewHolder, View v) {
        viewHolder.expandButton.toggle();
    }

    /**
     * Must return a holder whose rootView is the row's root and carries that holder as its tag,
     * because getView reuses convertView by its tag and returns rootView as the row.
     */
    protected abstract TripViewHolder createTripViewHolder(LayoutInflater inflater, ViewGroup parent);

    void setFareSelectionListener(FareSelectionListener fareSelectionListener) {
        this.fareSelectionListener = fareSelectionListener;
    }


    void setServiceClassListener(ServiceClassInfoListener serviceClassListener) {
        this.serviceClassListener = serviceClassListener;
    }

    public static class TripViewHolder {
        LinearLayout rootView;
        @BindView(R.id.minPriceView)
        TextView minPriceView;
        @BindView(R.id.expandButton)
        CheckableLinearLayout expandButton;
        private Trip trip;

        TripViewHolder(View rootView) {
            // The cast requires the row's root to be a LinearLayout, otherwise construction throws
            // ClassCastException.
            this.rootView = (LinearLayout) rootView;
            ButterKnife.bind(this, rootView);
        }

        public void bind(Trip trip) {
            this.trip = trip;
            minPriceView.setText(rootView.getContext().getString(R.string.rt_min_price_format, trip.getMinFare()));
        }

    }

    /**
     * Field set for a round-trip fare row, with an origin and a return service class; the discount
     * subclass adds the struck-through original price.
     */
    abstract static class RtFareViewHolder {
        @BindView(R.id.originServiceClassNameView)
        TextView originServiceClassNameView;
        @BindView(R.id.originServiceClassInfoButton)
        LinearLayout originServiceClassInfoButton;
        @BindView(R.id.returnServiceClassNameView)
        TextView returnServiceClassNameView;
        @BindView(R.id.returnServiceClassInfoButton)
        LinearLayout returnServiceClassInfoButton;
        @BindView(R.id.selectFareButton)
        View selectFareButton;
        @BindView(R.id.priceView)
        TextView priceView;
        @BindView(R.id.infoImage1)
        AppCompatImageView infoImage1;
        @BindView(R.id.infoImage2)
        AppCompatImageView infoImage2;
        @BindView(R.id.schevronImage)
        AppCompatImageView schevronImage;

        RtFareViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    static class RtFareDiscountViewHolder extends RtFareViewHolder {
        @BindView(R.id.priceWithoutDiscountView)
        TextView priceWithoutDiscountView;

        RtFareDiscountViewHolder(View rootView) {
            super(rootView);
        }
    }

    static class RtFarePlainViewHolder extends RtFareViewHolder {
        RtFarePlainViewHolder(View rootView) {
            super(rootView);
        }
    }

    private void notifyServiceClassInfo(JsonServiceClass serviceClass) {
        final ServiceClassInfoListener listener = serviceClassListener;
        if (listener != null) {
            listener.showServiceClassInfo(serviceClass);
        }
    }

    /**
     * Fills a round-trip fare row from trip.getFares().get(fareIndex), which throws for an index
     * outside the fare list. Each info button gets its class colour as background and forwards
     * clicks to the info listener; the return fields are left untouched when the fare has no
     * return class. With hasDiscount true the holder must be an RtFareDiscountViewHolder, or the
     * cast throws ClassCastException.
     */
    void bindRtFare(RtFareViewHolder viewHolder, Trip trip, int fareIndex, boolean hasDiscount) {
        JsonTripFare fare = trip.getFares().get(fareIndex);

        JsonServiceClass originServiceClass = fare.getOriginServiceClass();
        viewHolder.originServiceClassInfoButton.setBackgroundResource(getServiceClassColor(originServiceClass.getType()));
        viewHolder.originServiceClassInfoButton.setOnClickListener(v -> onOriginInfoClick(originServiceClass, v));
        viewHolder.originServiceClassNameView.setText(originServiceClass.getName());
        JsonServiceClass returnServiceClass = fare.getReturnServiceClass();
        if (returnServiceClass != null) {
            viewHolder.returnServiceClassInfoButton.setBackgroundResource(getServiceClassColor(returnServiceClass.getType()));
            viewHolder.returnServiceClassInfoButton.setOnClickListener(v -> onReturnInfoClick(returnServiceClass, v));
            viewHolder.returnServiceClassNameView.setText(returnServiceClass.getName());
        }
        if (!hasDiscount) {
            viewHolder.priceView.setText(formatPrice(viewHolder.priceView.getContext(), fare.getCost()));
        } else {
            viewHolder.priceView.setText(formatPrice(viewHolder.priceView.getContext(), fare.getCostWithDiscount()));

            String priceWithoutDiscount = formatPrice(viewHolder.priceView.getContext(), fare.getCost());
            SpannableStringBuilder priceWithoutDiscountStringBuilder = new SpannableStringBuilder();
            SpanUtils.appendSpan(priceWithoutDiscountStringBuilder, priceWithoutDiscount, new StrikethroughSpan());
            ((RtFareDiscountViewHolder) viewHolder).priceWithoutDiscountView.setText(priceWithoutDiscountStringBuilder);
        }

        viewHolder.selectFareButton.setOnClickListener(v -> onRtFareSelected(trip, fareIndex, v));
    }

    private void onOriginInfoClick(JsonServiceClass serviceClass, View v) {
        notifyServiceClassInfo(serviceClass);
    }

    private void onReturnInfoClick(JsonServiceClass serviceClass, View v) {
        notifyServiceClassInfo(serviceClass);
    }

    private void onRtFareSelected(Trip trip, int fareIndex, View v) {
        final FareSelectionListener listener = fareSelectionListener;
        if (listener != null) {
            listener.onFareSelected(trip, fareIndex);
        }
    }

    /**
     * Field set for a one-way fare row; rootView is kept so the whole row can take the service
     * class background.
     */
    abstract static class OnewayFareViewHolder {
        View rootView;
        @BindView(R.id.originServiceClassNameView)
        TextView originServiceClassNameView;
        @BindView(R.id.originServiceClassInfoButton)
        LinearLayout originServiceClassInfoButton;
        @BindView(R.id.selectFareButton)
        View selectFareButton;
        @BindView(R.id.priceView)
        TextView priceView;
        @BindView(R.id.infoImage)
        AppCompatImageView infoImage;
        @BindView(R.id.schevronImage)
        AppCompatImageView schevronImage;

        OnewayFareViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        /**
         * true gives dark_text, false gives white; the same colour goes to both texts and, as a
         * background tint, to the info and chevron images.
         */
        public void setHighlighted(final boolean highlighted) {
            Context context = originServiceClassNameView.getContext();
            int textColor = highlighted ? ContextCompat.getColor(context, R.color.dark_text)
                    : ContextCompat.getColor(context, R.color.color_white);
            originServiceClassNameView.setTextColor(textColor);
            priceView.setTextColor(textColor);
            ViewCompat.setBackgroundTintList(infoImage, ColorStateList.valueOf(textColor));
            ViewCompat.setBackgroundTintList(schevronImage, ColorStateList.valueOf(textColor));
        }
    }

    static class OnewayFareDiscountViewHolder extends OnewayFareViewHolder {
        @BindView(R.id.priceWithoutDiscountView)
        TextView priceWithoutDiscountView;

        OnewayFareDiscountViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void setHighlighted(final boolean highlighted) {
            super.setHighlighted(highlighted);
            Context context = originServiceClassNameView.getContext();
            int textColor = highlighted ? ContextCompat.getColor(context, R.color.dark_text)
                    : ContextCompat.getColor(context, R.color.color_white);
            priceWithoutDiscountView.setTextColor(textColor);
        }
    }

    static class OnewayFarePlainViewHolder extends OnewayFareViewHolder {

        OnewayFarePlainViewHolder(View rootView) {
            super(rootView);
        }
    }

    /**
     * Like bindRtFare but for one direction: the whole row takes the class background colour, and
     * COMFORT, BUSINESS and BUSINESS_LIGHT switch texts and icons to dark while every other class
     * keeps them white. The same rule applies: hasDiscount true requires an
     * OnewayFareDiscountViewHolder, or the cast throws.
     */
    void bindOnewayFare(OnewayFareViewHolder viewHolder, Trip trip, int fareIndex, boolean hasDiscount) {
        JsonTripFare fare = trip.getFares().get(fareIndex);

        JsonServiceClass originServiceClass = fare.getOriginServiceClass();
        JsonServiceClassType serviceClassType = originServiceClass.getType();
        viewHolder.rootView.setBackgroundResource(getServiceClassColor(serviceClassType));
        switch (serviceClassType) {
            case COMFORT:
            case BUSINESS:
            case BUSINESS_LIGHT:
                viewHolder.setHighlighted(true);
                break;
            default:
                viewHolder.setHighlighted(false);
                break;
        }
        viewHolder.originServiceClassNameView.setText(originServiceClass.getName());
        viewHolder.originServiceClassInfoButton.setOnClickListener(v -> onOnewayInfoClick(originServiceClass, v));

        if (!hasDiscount) {
            String price = viewHolder.priceView.getContext().getString(R.string.rt_price_format_with_ruble_sign, fare.getCost());
            viewHolder.priceView.setText(price);
        } else {
            String price = viewHolder.priceView.getContext().getString(R.string.rt_price_format_with_ruble_sign, fare.getCostWithDiscount());
            viewHolder.priceView.setText(price);
            String priceWithoutDiscount = viewHolder.priceView.getContext().getString(R.string.rt_price_format_with_ruble_sign, fare.getCost());
            SpannableStringBuilder priceWithoutDiscountBuilder = new SpannableStringBuilder();
            SpanUtils.appendSpan(priceWithoutDiscountBuilder, priceWithoutDiscount, new StrikethroughSpan());
            ((OnewayFareDiscountViewHolder) viewHolder).priceWithoutDiscountView.setText(priceWithoutDiscountBuilder);
        }

        viewHolder.selectFareButton.setOnClickListener(v -> onOnewayFareSelected(trip, fareIndex, v));
    }

    private void onOnewayInfoClick(JsonServiceClass serviceClass, View v) {
        notifyServiceClassInfo(serviceClass);
    }

    private void onOnewayFareSelected(Trip trip, int fareIndx, View v) {
        final FareSelectionListener listener = fareSelectionListener;
        if (listener != null) {
            listener.onFareSelected(trip, fareIndx);
        }
    }

    private String formatPrice(Context context, Long price) {
        return context.getString(R.string.rt_price_format_with_ruble_sign, price);
    }

    /**
     * Maps each listed service class type to its colour resource id; a type not listed in the
     * switch returns -1, and a null type throws NullPointerException at the switch.
     */
    private int getServiceClassColor(JsonServiceClassType serviceClassType) {
        switch (serviceClassType) {
            case ECONOMY:
                return R.color.rt_service_class_econom;
            case BUSINESS:
                return R.color.rt_service_class_business;
            case BUSINESS_LIGHT:
                return R.color.rt_service_class_business_light;
            case COMFORT:
                return R.color.rt_service_class_comfort;
            case PREMIUM_ECONOMY:
                return R.color.rt_service_class_premium_econom;
            case PROMO:
                return R.color.rt_service_class_promo;
            case PROMO_LIGHT:
                return R.color.rt_service_class_promo_light;
            case LUGGAGE:
                return R.color.rt_service_class_luggage;
            case BAGLESS:
                return R.color.rt_service_class_bagless;
        }
        return -1;
    }

    /**
     * Receives the trip and the index of the chosen fare in trip.getFares(), from round-trip and
     * one-way rows alike.
     */
    public interface FareSelectionListener {
        void onFareSelected(Trip trip, int fareIndex);
    }

    public interface ServiceClassInfoListener {
        void showServiceClassInfo(JsonServiceClass serviceClass);
    }

}
