/*
 * Immutable value form of search filter settings: a direct-only flag, a flight class, and outbound
 * and return time windows. Every property is optional, so the nested builder's build never fails.
 * There is no way back from a filter to a builder. Equality and hashing cover all four properties
 * and accept any SearchFilter on the other side.
 */
package pro.bacca.uralairlines.search;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonFlightClass;
import pro.bacca.uralairlines.utils.date.TimeInterval;

final class FlightSearchFilterValue extends SearchFilter {
    /**
     * A Boolean, so it has three states: null for no preference, true, and false.
     */
    private final Boolean direct;
    private final JsonFlightClass flightClass;
    /**
     * Exposed as getOutboundWindow; the return interval is likewise exposed as getReturnWindow.
     */
    private final TimeInterval originFlightTimeInterval;
    private final TimeInterval returnFlightTimeInterval;

    private FlightSearchFilterValue(
            Boolean direct,
            JsonFlightClass flightClass,
            TimeInterval originFlightTimeInterval,
            TimeInterval returnFlightTimeInterval) {
        this.direct = direct;
        this.flightClass = flightClass;
        this.originFlightTimeInterval = originFlightTimeInterval;
        this.returnFlightTimeInterval = returnFlightTimeInterval;
    }

    @Override
    public Boolean getDirectOnly() {
        return direct;
    }

    @Override
    public JsonFlightClass getFlightClass() {
        return flightClass;
    }

    @Override
    public TimeInterval getOutboundWindow() {
        return originFlightTimeInterval;
    }

    @Override
    public TimeInterval getReturnWindow() {
        return returnFlightTimeInterval;
    }

    @Override
    public String toString() {
        // Shows the stored field names, not the getter names.
        return "RtThriftFlightSearchFilter{"
                + "direct=" + direct + ", "
                + "flightClass=" + flightClass + ", "
                + "originFlightTimeInterval=" + originFlightTimeInterval + ", "
                + "returnFlightTimeInterval=" + returnFlightTimeInterval
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Read through the other side's getters, so any SearchFilter with equal values matches;
        // null matches only null.
        if (o instanceof SearchFilter) {
            SearchFilter that = (SearchFilter) o;
            return (this.direct == null ? that.getDirectOnly() == null : this.direct.equals(that.getDirectOnly()))
                    && (this.flightClass == null ? that.getFlightClass() == null : this.flightClass.equals(that.getFlightClass()))
                    && (this.originFlightTimeInterval == null ? that.getOutboundWindow() == null : this.originFlightTimeInterval.equals(that.getOutboundWindow()))
                    && (this.returnFlightTimeInterval == null ? that.getReturnWindow() == null : this.returnFlightTimeInterval.equals(that.getReturnWindow()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same scheme as the search condition: with all fields null, h is 1 multiplied by 1000003
        // four times, wrapping around in int arithmetic.
        int h = 1;
        h *= 1000003;
        h ^= (direct == null) ? 0 : direct.hashCode();
        h *= 1000003;
        h ^= (flightClass == null) ? 0 : flightClass.hashCode();
        h *= 1000003;
        h ^= (originFlightTimeInterval == null) ? 0 : originFlightTimeInterval.hashCode();
        h *= 1000003;
        h ^= (returnFlightTimeInterval == null) ? 0 : returnFlightTimeInterval.hashCode();
        return h;
    }

    /**
     * Starts with every property null and sets one value per call, returning itself for chaining.
     */
    static final class FlightSearchFilterValueBuilder extends Builder {
        private Boolean direct;
        private JsonFlightClass flightClass;
        private TimeInterval originFlightTimeInterval;
        private TimeInterval returnFlightTimeInterval;

        @Override
        public Builder setDirectOnly(Boolean direct) {
            this.direct = direct;
            return this;
        }

        @Override
        public Builder setFlightClass(JsonFlightClass flightClass) {
            this.flightClass = flightClass;
            return this;
        }

        @Override
        public Builder setOutboundWindow(TimeInterval originFlightTimeInterval) {
            this.originFlightTimeInterval = originFlightTimeInterval;
            return this;
        }

        @Override
        public Builder setReturnWindow(TimeInterval returnFlightTimeInterval) {
            this.returnFlightTimeInterval = returnFlightTimeInterval;
            return this;
        }

        /**
         * No checks are made: an untouched builder yields a filter whose four properties are all
         * null.
         */
        @Override
        public SearchFilter build() {
            return new FlightSearchFilterValue(
                    this.direct,
                    this.flightClass,
                    this.originFlightTimeInterval,
                    this.returnFlightTimeInterval);
        }
    }

}
