/*
 * Immutable, serializable leg of a trip: flight number, UTC departure and arrival, origin and
 * destination IATA codes with their city names, and flight time and transfer time in milliseconds.
 * The shared Factory builds instances from JSON flights and fills in city names from the airport
 * repository. equals and hashCode compare all nine fields, so flights can be matched by value.
 */
package pro.bacca.uralairlines.search;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

public final class Flight implements Serializable {
    /**
     * Single shared factory; the private constructor of Factory keeps this the only instance.
     */
    public static final Factory factory = new Factory();
    private final UtcDateTime arrivalTime;
    /**
     * Taken from the JSON leg duration, and kept apart from flightDurationMillis, which comes from
     * the JSON flight time.
     */
    private final long transferDurationMillis;
    private final UtcDateTime departureTime;
    private final String flightNumber;
    private final String fromCityName;
    private final String fromIata;
    private final long flightDurationMillis;
    private final String toCityName;
    private final String toIata;

    public Flight(String flightNum, UtcDateTime departureTime, UtcDateTime arrivalTime, String fromIata, String fromCityName, String toIata, String toCityName, long flightDurationMillis, long transferDurationMillis) {
        this.flightNumber = flightNum;
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.fromIata = fromIata;
        this.fromCityName = fromCityName;
        this.toIata = toIata;
        this.toCityName = toCityName;
        this.flightDurationMillis = flightDurationMillis;
        this.transferDurationMillis = transferDurationMillis;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Blocks on the airport repository on every call, then resolves both IATA codes to
         * airports to read their city names. If either code is missing from the map it throws
         * NullPointerException, so a Flight is never built with a missing city name.
         */
        public final Flight fromJson(JsonFlight jsonFlight) {
            // The map is looked up below by the JSON IATA codes, so it is expected to be keyed by
            // those codes.
            Map map = (Map) AirportRepository.INSTANCE.loadAirports().blockingGet();
            String flightNum = jsonFlight.getFlightNum();
            UtcDateTime departureTime = new UtcDateTime(jsonFlight.getDepartureTime());
            UtcDateTime arrivalTime = new UtcDateTime(jsonFlight.getArrivalTime());
            String fromIataId = jsonFlight.getFromIataId();
            Airport airport = (Airport) map.get(jsonFlight.getFromIataId());
            if (airport == null) {
                throw new NullPointerException();
            }
            String cityName = airport.getCityName();
            String toIataId = jsonFlight.getToIataId();
            Airport airport2 = (Airport) map.get(jsonFlight.getToIataId());
            if (airport2 != null) {
                // Argument order matches the constructor: flight time comes first, and the leg
                // duration comes last as the transfer time.
                return new Flight(flightNum, departureTime, arrivalTime, fromIataId, cityName, toIataId, airport2.getCityName(), jsonFlight.getFlightTime(), jsonFlight.getLegDuration());
            }
            throw new NullPointerException();
        }
    }

    public final UtcDateTime getArrivalTime() {
        return this.arrivalTime;
    }

    public final UtcDateTime getDepartureTime() {
        return this.departureTime;
    }

    public final String getFromIata() {
        return this.fromIata;
    }

    public final String getFromCityName() {
        return this.fromCityName;
    }

    public final String getToIata() {
        return this.toIata;
    }

    public final String getToCityName() {
        return this.toCityName;
    }

    public final long getFlightDurationMillis() {
        return this.flightDurationMillis;
    }

    public final long getTransferDurationMillis() {
        return this.transferDurationMillis;
    }

    /**
     * Adds a fixed prefix to the stored number, so "123" is returned as "U6-123".
     */
    public final String getFullFlightNumber() {
        return "U6-" + this.flightNumber;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Flight) {
            Flight flight = (Flight) obj;
            // Reference fields are compared with Objects.equals, so two nulls in the same field
            // count as equal.
            if (Objects.equals(this.flightNumber, flight.flightNumber) && Objects.equals(this.departureTime, flight.departureTime) && Objects.equals(this.arrivalTime, flight.arrivalTime) && Objects.equals(this.fromIata, flight.fromIata) && Objects.equals(this.fromCityName, flight.fromCityName) && Objects.equals(this.toIata, flight.toIata) && Objects.equals(this.toCityName, flight.toCityName)) {
                // The two durations are primitives and are compared with ==.
                if (this.flightDurationMillis == flight.flightDurationMillis && this.transferDurationMillis == flight.transferDurationMillis) {
                    return true;
                }
            }
        }
        return false;
    }

    public String toString() {
        return "Flight(flightNum=" + this.flightNumber + ", departureTime=" + this.departureTime + ", arrivalTime=" + this.arrivalTime + ", fromIata=" + this.fromIata + ", fromCityName=" + this.fromCityName + ", toIata=" + this.toIata + ", toCityName=" + this.toCityName + ", flightDurationMillis=" + this.flightDurationMillis + ", transferDurationMillis=" + this.transferDurationMillis + ")";
    }

    /**
     * Combines the same nine fields as equals, in the same order, using 31 as the multiplier and 0
     * for a null field, so equal flights give equal hashes.
     */
    public int hashCode() {
        String str = this.flightNumber;
        int i = 0;
        int result = ((str != null ? str.hashCode() : 0) * 31) + (this.departureTime != null ? this.departureTime.hashCode() : 0);
        UtcDateTime utcDateTime = this.arrivalTime;
        int result2 = ((result * 31) + (utcDateTime != null ? utcDateTime.hashCode() : 0)) * 31;
        String str2 = this.fromIata;
        int result3 = ((((result2 + (str2 != null ? str2.hashCode() : 0)) * 31) + (this.fromCityName != null ? this.fromCityName.hashCode() : 0)) * 31) + (this.toIata != null ? this.toIata.hashCode() : 0);
        String str3 = this.toCityName;
        if (str3 != null) {
            i = str3.hashCode();
        }
        // Long.hashCode folds the high and low 32 bits of each duration into one int.
        return ((((result3 * 31) + i) * 31) + Long.hashCode(this.flightDurationMillis)) * 31 + Long.hashCode(this.transferDurationMillis);
    }
}
