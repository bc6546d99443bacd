/*
 * Carries the route, dates and passenger counts that a search reminder restores.
 * ReminderScheduler.scheduleSearchReminder reads the fields directly from the same package. Route
 * and dates are fixed at construction. The counts start at 0 and are then filled by the setters or
 * by one of the two updateCounts overloads.
 */
package pro.bacca.uralairlines.notification.reminder;

import java.io.Serializable;
import java.util.List;

import pro.bacca.uralairlines.model.Passenger;
import pro.bacca.uralairlines.model.PassengerGroups;
import pro.bacca.uralairlines.search.Flight;
import pro.bacca.uralairlines.search.Trip;
import pro.bacca.uralairlines.utils.date.LocalDate;

/**
 * The search a search reminder brings back: route, dates and passenger counts.
 */
public class ReminderPayload implements Serializable {
    /**
     * Package-private so ReminderScheduler can read them without getters.
     */
    final String fromIata, toIata, fromCity, toCity;
    final LocalDate dateStart, dateEnd;
    int adultsCount, childrenCount, infantsCount;

    public ReminderPayload(String fromIata, String toIata, LocalDate dateStart, LocalDate dateEnd, String fromCity, String toCity) {
        this.fromIata = fromIata;
        this.toIata = toIata;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.fromCity = fromCity;
        this.toCity = toCity;
    }

    /** The trip's route and dates; the counts start at 0. */
    public static ReminderPayload fromResponse(Trip trip) {
        // The from-city comes from the first outbound leg and the to-city from the last. With legs
        // A→B, B→C, C→D this gives A and D. The trip needs at least one outbound flight, because
        // get(0) on an empty list throws.
        List<Flight> outbound = trip.getOutboundFlights();
        return new ReminderPayload(trip.getOrigin(), trip.getDestination(), trip.getDepartureDate(), trip.getReturnDate(),
                outbound.get(0).getFromCityName(), outbound.get(outbound.size() - 1).getToCityName());
    }

    public void setAdultsCount(int adultsCount) {
        this.adultsCount = adultsCount;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    public void setInfantsCount(int infantsCount) {
        this.infantsCount = infantsCount;
    }

    /** Counts the passengers by type; a null list leaves the counts as they are. */
    public void updateCounts(List<Passenger> passengers) {
        if (passengers == null) return;
        // Reset first so that repeated calls recount rather than add up.
        adultsCount = childrenCount = infantsCount = 0;
        for (Passenger passenger : passengers) {
            // Any type other than CHILD or INFANT counts as an adult. For example, ADULT, CHILD,
            // INFANT, ADULT gives 2, 1 and 1.
            if (passenger.getPassengerType() == Passenger.PassengerType.CHILD) childrenCount++;
            else if (passenger.getPassengerType() == Passenger.PassengerType.INFANT) infantsCount++;
            else adultsCount++;
        }
    }

    public void updateCounts(PassengerGroups groups) {
        // Takes the sizes of the three groups. groups and its lists must not be null.
        adultsCount = groups.adults.size();
        childrenCount = groups.children.size();
        infantsCount = groups.infants.size();
    }
}
