/*
 * Serializable bundle of outbound flights, optional return flights and the fares offered for them.
 * Origin, destination and dates are taken from the ends of those flight lists, and getMinFare
 * scans the fares for the cheapest one.
 */
package pro.bacca.uralairlines.search;

import java.io.Serializable;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class Trip implements Serializable {
    private List<Flight> outboundFlights;
    private List<Flight> returnFlights;
    private List<JsonTripFare> fares;
    public boolean visaNeeded;

    public List<Flight> getOutboundFlights() {
        return outboundFlights;
    }

    public void setOutboundFlights(List<Flight> outboundFlights) {
        this.outboundFlights = outboundFlights;
    }

    public List<Flight> getReturnFlights() {
        return returnFlights;
    }

    public void setReturnFlights(List<Flight> returnFlights) {
        this.returnFlights = returnFlights;
    }

    public List<JsonTripFare> getFares() {
        return fares;
    }

    public void setFares(List<JsonTripFare> fares) {
        this.fares = fares;
    }

    /**
     * Taken from the first outbound leg, so an unset or empty outbound list makes this throw.
     */
    public String getOrigin() {

        return outboundFlights.get(0).getFromIata();
    }

    /**
     * Taken from the last outbound leg, so for a connection from A through B to C this returns C.
     */
    public String getDestination() {

        return outboundFlights.get(outboundFlights.size()-1).getToIata();
    }

    public LocalDate getDepartureDate() {
        return outboundFlights.get(0).getDepartureTime().toLocalDate();
    }

    /**
     * Returns null only when returnFlights is null; an empty list throws.
     */
    public LocalDate getReturnDate() {
        if (returnFlights == null) return null;
        return returnFlights.get(0).getDepartureTime().toLocalDate();
    }

    /**
     * Returns -1 when there are no fares. Each fare counts at its discounted cost when one is
     * present and at its plain cost otherwise, so a fare of 100 discounted to 80 and an
     * undiscounted fare of 90 give 80.
     */
    public double getMinFare() {
        if (fares == null || fares.isEmpty()) return -1;
        double minFare = Double.MAX_VALUE;
        for (JsonTripFare fare : fares) {
            double fareValue = (double)(fare.getCostWithDiscount() != null ? fare.getCostWithDiscount().longValue() : fare.getCost());
            if (fareValue < minFare) {
                minFare = fareValue;
            }
        }
        return minFare;
    }
}
