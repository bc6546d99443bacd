/*
 * Round-trip variant of TripsAdapter: each trip row shows summaries of the outbound and return
 * flights, and its expanded view holds one row per fare. Each fare row uses one of four layouts.
 * It is a round-trip layout when the origin and return service classes differ and a one-way layout
 * when they are equal. It is a plain layout when there is no discounted cost and a discount layout
 * when there is one. Binding is left to the bindRtFare and bindOnewayFare helpers of the base
 * adapter.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.search.Trip;
import pro.bacca.uralairlines.fragments.buyticket.view.RtRouteInfoView;

class RtTripsAdapter extends TripsAdapter {

    public RtTripsAdapter(List<Trip> trips) {
        super(trips);
    }

    @Override protected TripViewHolder createTripViewHolder(LayoutInflater inflater,
                                                            ViewGroup parent) {
        View view = inflater.inflate(R.layout.rt_ticket_search_results_item_roundtrip, parent, false);
        RtTripViewHolder holder = new RtTripViewHolder(view);
        // Stores the holder as the row view's tag, so it can be read back from the view.
        view.setTag(holder);
        return holder;
    }

    @Override protected View createExpandedView(LayoutInflater inflater, ViewGroup parent, Trip trip) {
        LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.rt_ticket_search_reulsts_item_fare_container_roundtrip,
                parent, false);

        // Adds one child per fare in list order, with its position, so the bind helpers read the
        // fare at that index; an empty fare list leaves the container empty.
        for (int position = 0; position < trip.getFares().size(); position++) {
            View fareView = createFareView(inflater, view, trip, position);
            view.addView(fareView);
        }

        return view;
    }

    private View createFareView(LayoutInflater inflater, ViewGroup parent,
                                Trip trip, int position) {
        JsonTripFare fare = trip.getFares().get(position);
        // A fare counts as discounted whenever getCostWithDiscount is non-null, whatever its
        // value.
        boolean hasDiscount = fare.getCostWithDiscount() != null;
        View view;
        // Example: origin economy and return business use a round-trip layout; the same class both
        // ways shows as a one-way fare row.
        if (!fare.getOriginServiceClass().equals(fare.getReturnServiceClass())) {
            RtFareViewHolder holder;
            if (!hasDiscount) {
                view = inflater.inflate(R.layout.rt_ticket_search_results_item_roundtrip_fare,
                        parent, false);
                holder = new RtFarePlainViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.rt_ticket_search_results_item_roundtrip_fare_discount,
                        parent, false);
                holder = new RtFareDiscountViewHolder(view);
            }
            bindRtFare(holder, trip, position, hasDiscount);
        } else {
            OnewayFareViewHolder holder;
            if (!hasDiscount) {
                view = inflater.inflate(R.layout.rt_ticket_search_results_item_oneway_fare,
                        parent, false);
                holder = new OnewayFarePlainViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.rt_ticket_search_results_item_oneway_fare_discount,
                        parent, false);
                holder = new OnewayFareDiscountViewHolder(view);
            }
            bindOnewayFare(holder, trip, position, hasDiscount);
        }
        return view;
    }

    public static class RtTripViewHolder extends TripViewHolder {
        @BindView(R.id.originRouteInfo) RtRouteInfoView originRouteInfo;
        @BindView(R.id.returnRouteInfo) RtRouteInfoView returnRouteInfo;

        RtTripViewHolder(View view) {
            super(view);
        }

        @Override public void bind(Trip trip) {
            super.bind(trip);
            // Both route views are set from the same trip, outbound first and then return.
            originRouteInfo.setRouteInfo(RouteSummary.summarize(trip.getOutboundFlights()));
            returnRouteInfo.setRouteInfo(RouteSummary.summarize(trip.getReturnFlights()));
        }
    }
}
