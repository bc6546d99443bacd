/*
 * Renders one route summary: the origin and destination cities, departure and arrival times, the
 * flight number, a flight scheme with one point per stop, a transfer count and the flight
 * duration. Until setRouteInfo is called, or after it is called with null, a shared placeholder
 * route is shown, so the views are filled from the first render. Construction inflates the content
 * layout, which a styled attribute may replace, and binds its views through ButterKnife before
 * that render.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.Styleables.Styleable;
import pro.bacca.uralairlines.fragments.buyticket.RouteSummary;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

public class RtRouteInfoView extends LinearLayout {

    private RouteSummary routeInfo;

    /**
     * Built once when the class loads and shared by every instance; updateViews only reads it.
     */
    private static final RouteSummary defaultRouteInfo = createSampleRouteInfo();

    @BindView(R.id.rt_route_info_view_from_city) TextView fromCityView;
    @BindView(R.id.rt_route_info_view_to_city) TextView toCityView;

    @BindView(R.id.rt_route_info_view_from_time) TextView fromTimeView;
    @BindView(R.id.rt_route_info_view_to_time) TextView toTimeView;

    @BindView(R.id.rt_route_info_view_flight_number) TextView flightNumberView;
    @BindView(R.id.rt_route_info_view_number_of_transfers) TextView numberOfTransfersView;
    @BindView(R.id.rt_route_info_view_flight_time) TextView flightTimeView;

    @BindView(R.id.rt_route_info_view_flight_scheme) FlightSchemeView flightSchemeView;

    public RtRouteInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtRouteInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.RtRouteInfoView, defStyle, defStyleRes);

        int contentResId = array.getResourceId(0, R.layout.rt_route_info_view_content);

        inflateContent(contentResId);

        updateViews();

        array.recycle();
    }

    private void inflateContent(int resId) {
        inflate(getContext(), resId, this);
        ButterKnife.bind(this);
    }

    private void updateViews() {
        RouteSummary route = this.routeInfo != null ? routeInfo : defaultRouteInfo;

        fromCityView.setText(route.getOrigin());
        toCityView.setText(route.getDestination());

        fromTimeView.setText(route.getDeparture().format("HH:mm"));
        toTimeView.setText(route.getArrival().format("HH:mm"));

        flightNumberView.setText(route.getFlightNumber());

        // Two points stand for origin and destination, plus one per transfer, so one transfer
        // gives three points. A transfer count of -1 would give one point and make the scheme view
        // throw.
        flightSchemeView.setNumberOfPoints(route.getTransfers() + 2);

        if (route.getTransfers() > 0) {
            numberOfTransfersView.setVisibility(VISIBLE);
            int transfers = route.getTransfers();
            // In edit mode (the layout preview) the plurals lookup is skipped and a fixed text is
            // shown instead.
            String transfersText = !isInEditMode() ?
                    getResources().getQuantityString(R.plurals.rt_number_of_transfers_format, transfers, transfers)
                    : "plurals :(";
            numberOfTransfersView.setText(transfersText);
        } else {
            // INVISIBLE keeps the row's space when there are no transfers.
            numberOfTransfersView.setVisibility(INVISIBLE);
        }

        flightTimeView.setText(formatFlightTime(route));
    }

    private String formatFlightTime(RouteSummary route) {
        long flightTimeMillis = route.getDuration();
        // Duration is in milliseconds. For example, 9,000,000 ms gives 2 hours, and 9,000,000 %
        // 3,600,000 = 1,800,000 ms gives 30 minutes.
        long hours = flightTimeMillis / 1000 / 3600;
        long minutes = (flightTimeMillis % 3600000) / 1000 / 60;

        // Under one hour the minutes-only format is used, so 2,700,000 ms shows as 45 minutes.
        if (hours > 0) {
            return getResources().getString(R.string.rt_flight_time_format, hours, minutes);
        } else {
            return getResources().getString(R.string.rt_flight_time_format_minutes_only, minutes);
        }
    }

    public RouteSummary getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(RouteSummary routeInfo) {
        this.routeInfo = routeInfo;
        updateViews();
    }

    // Placeholder route shown when no route info has been set
    private static RouteSummary createSampleRouteInfo() {
        RouteSummary route = new RouteSummary();
        route.setOrigin("Город 1");
        route.setDestination("Город 2");

        route.setDeparture(new UtcDateTime("0000-00-00-00-00-00"));
        route.setArrival(new UtcDateTime("0000-00-00-00-00-00"));

        route.setTransfers(0);
        route.setDuration(0L);

        route.setFlightNumber("U6-000");

        return route;
    }

}
