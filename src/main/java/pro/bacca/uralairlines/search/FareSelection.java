/*
 * Records which fare a user picked from a Trip: the trip, the position of that fare in the trip's
 * fare list, a fare id and passenger counts. Origin and destination are read through to the trip
 * rather than stored.
 */
package pro.bacca.uralairlines.search;

import java.io.Serializable;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;

public class FareSelection implements Serializable {
    private final Trip trip;
    private final int index;
    private final String fareId;
    private final PassengerCount passengers;

    public FareSelection(Trip trip, int index, String fareId, PassengerCount passengers) {
        this.trip = trip;
        this.index = index;
        this.fareId = fareId;
        this.passengers = passengers;
    }

    public Trip getTrip() {
        return trip;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Looks the fare up on each call, so index must lie within the range of trip.getFares().
     */
    public JsonTripFare getFare() {
        return trip.getFares().get(index);
    }

    public String getFareId() {
        return fareId;
    }

    public PassengerCount getPassengers() {
        return passengers;
    }

    public String getOrigin() {
        return trip.getOrigin();
    }

    public String getDestination() {
        return trip.getDestination();
    }
}
