/*
 * Holds a compact description of a route made of consecutive flights and builds it from the list
 * of legs. summarize takes the start of the route from the first leg and the end from the last. It
 * counts transfers as the number of legs minus one and adds up the time over all legs.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import java.util.List;

import pro.bacca.uralairlines.search.Flight;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

public class RouteSummary {
    private String origin;
    private String destination;
    private UtcDateTime departure;
    private UtcDateTime arrival;
    /**
     * Number of changes between legs, equal to the leg count minus one.
     */
    private int transfers;
    /**
     * Sum of the flight and transfer durations of every leg, in the milliseconds the Flight
     * getters return.
     */
    private long duration;

    private String flightNumber;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public UtcDateTime getDeparture() {
        return departure;
    }

    public void setDeparture(UtcDateTime departure) {
        this.departure = departure;
    }

    public UtcDateTime getArrival() {
        return arrival;
    }

    public void setArrival(UtcDateTime arrival) {
        this.arrival = arrival;
    }

    public int getTransfers() {
        return transfers;
    }

    public void setTransfers(int transfers) {
        this.transfers = transfers;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * Returns null for a null or empty list. Example: two legs with flight times of 2 h and 3 h
     * and a 1 h transfer on the first leg give transfers 1 and a duration of 21,600,000 ms (6 h).
     * Origin, departure and flight number come from the first leg; destination and arrival come
     * from the last.
     */
    public static RouteSummary summarize(List<Flight> flights) {
        RouteSummary summary = null;
        if (flights != null && !flights.isEmpty()) {
            summary = new RouteSummary();

            int totalDuration = 0;

            Flight origin = flights.get(0);
            Flight destination = flights.get(flights.size() - 1);

            summary.setOrigin(origin.getFromCityName());
            summary.setDestination(destination.getToCityName());

            summary.setDeparture(origin.getDepartureTime());
            summary.setArrival(destination.getArrivalTime());
            summary.setTransfers(flights.size() - 1);
            for (Flight f : flights) {
                // Each leg's transfer time is added together with its flight time, so waits
                // between legs are part of the total.
                totalDuration += f.getFlightDurationMillis() + f.getTransferDurationMillis();
            }

            summary.setDuration(totalDuration);

            summary.setFlightNumber(origin.getFullFlightNumber());
        }
        return summary;
    }

}
