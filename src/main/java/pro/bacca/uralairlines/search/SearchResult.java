/*
 * Mutable holder for one search response: the list of trips, an optional discount and a visa
 * message, each set and read separately.
 */
package pro.bacca.uralairlines.search;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonDiscount;

public final class SearchResult {

    private List<? extends Trip> trips;
    private JsonDiscount discount;
    private String visaNeededMessage;

    /**
     * Returns the stored list itself through an unchecked cast, so it is null until setTrips is
     * called.
     */
    public final List<Trip> getTrips() {
        return (List<Trip>) trips;
    }

    public final void setTrips(List<? extends Trip> trips) {
        this.trips = trips;
    }

    public final void setDiscount(JsonDiscount disc) {
        this.discount = disc;
    }

    public final JsonDiscount getDiscount() {
        return discount;
    }

    public final void setVisaNeededMessage(String visaNeededMessage) {
        this.visaNeededMessage = visaNeededMessage;
    }

    public final String getVisaNeededMessage() {
        return visaNeededMessage;
    }
}
