/*
 * Abstract, serializable search filter holding a flight class, a direct-only flag and optional
 * time windows for the outbound and return legs. Instances come from builder(), and toRequest
 * turns them into the JSON filter object.
 */
package pro.bacca.uralairlines.search;

import java.io.Serializable;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonFlightClass;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonSearchFilter;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTimeRestriction;
import pro.bacca.uralairlines.utils.date.TimeInterval;

public abstract class SearchFilter implements Serializable {
    public static abstract class Builder {

        public abstract Builder setFlightClass(JsonFlightClass flightClass);
        public abstract Builder setDirectOnly(Boolean b);
        public abstract Builder setOutboundWindow(TimeInterval window);
        public abstract Builder setReturnWindow(TimeInterval window);
        public abstract SearchFilter build();
    }

    public abstract JsonFlightClass getFlightClass();
    public abstract Boolean getDirectOnly();
    public abstract TimeInterval getOutboundWindow();
    public abstract TimeInterval getReturnWindow();

    /**
     * Fills gaps instead of failing: a null direct-only flag becomes false, and a missing window
     * becomes a null time restriction. The flight class is passed through unchanged, null
     * included.
     */
    public JsonSearchFilter toRequest() {
        Boolean directOnlyValue = getDirectOnly();
        boolean directOnly = directOnlyValue != null ? directOnlyValue : false;
        TimeInterval outboundWindow = getOutboundWindow();
        JsonTimeRestriction outboundTime = outboundWindow != null ? outboundWindow.getTimeRestriction() : null;
        TimeInterval returnWindow = getReturnWindow();
        JsonTimeRestriction returnTime = returnWindow != null ? returnWindow.getTimeRestriction() : null;
        // Arguments go in this order: direct flag, class, outbound restriction, then return
        // restriction.
        return new JsonSearchFilter(directOnly, getFlightClass(), outboundTime, returnTime);
    }

    public static Builder builder() {
        return new FlightSearchFilterValue.FlightSearchFilterValueBuilder();
    }
}
