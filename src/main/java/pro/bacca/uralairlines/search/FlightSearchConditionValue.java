/*
 * Immutable value form of a flight search: origin and destination airports, departure and return
 * dates, passenger counts, a search filter and a fare id. Instances come only from the nested
 * builder. It can start empty, or from any FareOffer through toBuilder, and its build refuses a
 * missing passenger count while every other property may stay null. Equality and hashing cover all
 * seven properties, and equals compares against any FareOffer through its getters.
 */
package pro.bacca.uralairlines.search;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.utils.date.LocalDate;

final class FlightSearchConditionValue extends FareOffer {
    private final Airport from;
    private final Airport to;
    private final LocalDate originFlightDate;
    private final LocalDate returnFlightDate;
    private final PassengerCount passengerCounts;
    private final SearchFilter filter;
    /**
     * Stored under this name but exposed through getFareId and setFareId; toString shows the
     * stored names.
     */
    private final String advCompany;

    private FlightSearchConditionValue(
            Airport from,
            Airport to,
            LocalDate originFlightDate,
            LocalDate returnFlightDate,
            PassengerCount passengerCounts,
            SearchFilter filter,
            String advCompany) {
        this.from = from;
        this.to = to;
        this.originFlightDate = originFlightDate;
        this.returnFlightDate = returnFlightDate;
        // Passenger counts are the one required property; equals and hashCode use it without a
        // null check and rely on this.
        if (passengerCounts == null) {
            throw new NullPointerException("Null passengerCounts");
        }
        this.passengerCounts = passengerCounts;
        this.filter = filter;
        this.advCompany = advCompany;
    }

    @Override
    public Airport getFromAirport() {
        return from;
    }

    @Override
    public Airport getToAirport() {
        return to;
    }

    @Override
    public LocalDate getDepartureDate() {
        return originFlightDate;
    }

    @Override
    public LocalDate getReturnDate() {
        return returnFlightDate;
    }

    @Override
    public PassengerCount getPassengers() {
        return passengerCounts;
    }

    @Override
    public SearchFilter getFareClass() {
        return filter;
    }

    @Override
    public String getFareId() {
        return advCompany;
    }

    @Override
    public String toString() {
        return "RtFlightSearchCondition{"
                + "from=" + from + ", "
                + "to=" + to + ", "
                + "originFlightDate=" + originFlightDate + ", "
                + "returnFlightDate=" + returnFlightDate + ", "
                + "passengerCounts=" + passengerCounts + ", "
                + "filter=" + filter + ", "
                + "advCompany=" + advCompany
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any FareOffer can match, not only this class, since the other side is read through its
        // getters; a null property matches only null.
        if (o instanceof FareOffer) {
            FareOffer that = (FareOffer) o;
            return (this.from == null ? that.getFromAirport() == null : this.from.equals(that.getFromAirport()))
                    && (this.to == null ? that.getToAirport() == null : this.to.equals(that.getToAirport()))
                    && (this.originFlightDate == null ? that.getDepartureDate() == null : this.originFlightDate.equals(that.getDepartureDate()))
                    && (this.returnFlightDate == null ? that.getReturnDate() == null : this.returnFlightDate.equals(that.getReturnDate()))
                    && (this.passengerCounts.equals(that.getPassengers()))
                    && (this.filter == null ? that.getFareClass() == null : this.filter.equals(that.getFareClass()))
                    && (this.advCompany == null ? that.getFareId() == null : this.advCompany.equals(that.getFareId()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each property in turn, multiply by 1000003 and then XOR its hash, with null counting
        // as 0; the int wraps on overflow, and the step order is part of the result.
        int h = 1;
        h *= 1000003;
        h ^= (from == null) ? 0 : from.hashCode();
        h *= 1000003;
        h ^= (to == null) ? 0 : to.hashCode();
        h *= 1000003;
        h ^= (originFlightDate == null) ? 0 : originFlightDate.hashCode();
        h *= 1000003;
        h ^= (returnFlightDate == null) ? 0 : returnFlightDate.hashCode();
        h *= 1000003;
        h ^= passengerCounts.hashCode();
        h *= 1000003;
        h ^= (filter == null) ? 0 : filter.hashCode();
        h *= 1000003;
        h ^= (advCompany == null) ? 0 : advCompany.hashCode();
        return h;
    }

    @Override
    public Builder toBuilder() {
        return new FlightSearchConditionValueBuilder(this);
    }

    /**
     * Mutable counterpart; each setter returns the builder for chaining and accepts null until
     * build.
     */
    static final class FlightSearchConditionValueBuilder extends Builder {
        private Airport from;
        private Airport to;
        private LocalDate originFlightDate;
        private LocalDate returnFlightDate;
        private PassengerCount passengerCounts;
        private SearchFilter filter;
        private String advCompany;

        /**
         * Starts with every property null, so build fails until setPassengers gets a non-null
         * value.
         */
        FlightSearchConditionValueBuilder() {
        }

        /**
         * Reads through getters, so any FareOffer implementation can seed the builder.
         */
        FlightSearchConditionValueBuilder(FareOffer source) {
            this.from = source.getFromAirport();
            this.to = source.getToAirport();
            this.originFlightDate = source.getDepartureDate();
            this.returnFlightDate = source.getReturnDate();
            this.passengerCounts = source.getPassengers();
            this.filter = source.getFareClass();
            this.advCompany = source.getFareId();
        }

        @Override
        public Builder setFromAirport(Airport from) {
            this.from = from;
            return this;
        }

        @Override
        public Builder setToAirport(Airport to) {
            this.to = to;
            return this;
        }

        @Override
        public Builder setDepartureDate(LocalDate originFlightDate) {
            this.originFlightDate = originFlightDate;
            return this;
        }

        @Override
        public Builder setReturnDate(LocalDate returnFlightDate) {
            this.returnFlightDate = returnFlightDate;
            return this;
        }

        @Override
        public Builder setPassengers(PassengerCount passengerCounts) {
            this.passengerCounts = passengerCounts;
            return this;
        }

        @Override
        public Builder setFareClass(SearchFilter filter) {
            this.filter = filter;
            return this;
        }

        @Override
        public Builder setFareId(String advCompany) {
            this.advCompany = advCompany;
            return this;
        }

        @Override
        public FareOffer build() {
            // Missing names are appended with a leading space; with no counts the message reads
            // Missing required properties: passengerCounts.
            String missing = "";
            if (this.passengerCounts == null) {
                missing += " passengerCounts";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new FlightSearchConditionValue(
                    this.from,
                    this.to,
                    this.originFlightDate,
                    this.returnFlightDate,
                    this.passengerCounts,
                    this.filter,
                    this.advCompany);
        }
    }

}
