/*
 * Specialises TripsAdapter for one-way trips. Each collapsed row shows a route summary of the
 * trip's outbound flights, and the expanded view lists one fare view per fare. The parent adapter
 * calls createTripViewHolder and createExpandedView. Each fare view picks a plain or a discount
 * layout and is filled by the parent's bindOnewayFare.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.search.Trip;
import pro.bacca.uralairlines.fragments.buyticket.view.RtRouteInfoView;

class OnewayTripsAdapter extends TripsAdapter {

    public static class OnewayTripViewHolder extends TripViewHolder {
        @BindView(R.id.routeInfo)
        RtRouteInfoView routeInfo;

        OnewayTripViewHolder(View root) {
            super(root);
        }

        @Override
        public void bind(Trip trip) {
            super.bind(trip);
            routeInfo.setRouteInfo(RouteSummary.summarize(trip.getOutboundFlights()));
        }
    }

    public OnewayTripsAdapter(List<Trip> trips) {
        super(trips);
    }

    @Override protected TripViewHolder createTripViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rt_ticket_search_results_item_oneway, parent, false);
        OnewayTripViewHolder holder = new OnewayTripViewHolder(view);
        // Storing the holder as the view's tag lets code that holds only the row view reach its
        // holder.
        view.setTag(holder);
        return holder;
    }

    @Override protected View createExpandedView(LayoutInflater inflater, ViewGroup parent, Trip trip) {
        LinearLayout fareContainer = (LinearLayout)inflater.inflate(R.layout.rt_ticket_search_reulsts_item_fare_container_oneway, parent, false);
        for (int i = 0; i < trip.getFares().size(); i++) {
            fareContainer.addView(createFareView(inflater, fareContainer, trip, i));
        }

        return fareContainer;
    }

    private View createFareView(LayoutInflater inflater, ViewGroup parent, Trip trip, int fareIndex) {
        View fareView;
        // A null discounted cost selects the plain fare layout, and any other value selects the
        // discount layout. The last argument passed to bindOnewayFare tells it which layout was
        // chosen.
        if (trip.getFares().get(fareIndex).getCostWithDiscount() == null) {
            fareView = inflater.inflate(R.layout.rt_ticket_search_results_item_oneway_fare, parent, false);
            bindOnewayFare(new OnewayFarePlainViewHolder(fareView), trip, fareIndex, false);
        }
        else {
            fareView = inflater.inflate(R.layout.rt_ticket_search_results_item_oneway_fare_discount, parent, false);
            bindOnewayFare(new OnewayFareDiscountViewHolder(fareView), trip, fareIndex, true);
        }
        return fareView;
    }
}
