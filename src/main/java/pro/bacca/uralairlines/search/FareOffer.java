/*
 * Describes a flight search as an abstract, serializable value: origin and destination airports,
 * outbound and return dates, passenger counts and a fare-class filter, keyed by a fare id.
 * Instances are made through the nested Builder, whose concrete form comes from builder(), and
 * changed copies come from toBuilder followed by setters and build.
 */
package pro.bacca.uralairlines.search;

import java.io.Serializable;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.utils.date.LocalDate;

public abstract class FareOffer implements Serializable {
    public static abstract class Builder {
        public abstract Builder setFareId(String fareId);
        public abstract Builder setFromAirport(Airport fromAirport);
        public abstract Builder setToAirport(Airport toAirport);
        public abstract Builder setDepartureDate(LocalDate date);
        public abstract Builder setReturnDate(LocalDate date);
        public abstract Builder setPassengers(PassengerCount passengers);
        public abstract Builder setFareClass(SearchFilter fareClass);

        public abstract FareOffer build();
    }

    public abstract String getFareId();
    public abstract Airport getFromAirport();
    public abstract Airport getToAirport();
    public abstract LocalDate getDepartureDate();
    public abstract LocalDate getReturnDate();
    public abstract PassengerCount getPassengers();
    public abstract SearchFilter getFareClass();

    public abstract Builder toBuilder();

    // Same offer with origin and destination airports exchanged
    public FareOffer swapAirports() {
        // toBuilder carries over every other field, and both setters take the values of the
        // original getters, so the swap needs no temporary.
        return toBuilder()
                .setToAirport(getFromAirport())
                .setFromAirport(getToAirport())
                .build();
    }

    public static Builder builder() {
        return new FlightSearchConditionValue.FlightSearchConditionValueBuilder();
    }
}
