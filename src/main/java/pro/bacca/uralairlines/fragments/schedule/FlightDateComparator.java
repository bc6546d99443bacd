/*
 * Orders scheduled flights chronologically, earliest first, for sorting a schedule list. The
 * flight date is compared year, then month, then day. When the dates match, the departure time of
 * the start-to-end leg is compared by hour, minute and second, and the first unequal field
 * decides. The comparator holds no state, so one shared instance serves every sort.
 */
package pro.bacca.uralairlines.fragments.schedule;

import java.util.Comparator;

import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlight;

final class FlightDateComparator implements Comparator<JsonScheduledFlight> {

    public static final FlightDateComparator INSTANCE = new FlightDateComparator();

    @Override
    public final int compare(JsonScheduledFlight a, JsonScheduledFlight b) {
        return compareFlights(a, b);
    }

    /**
     * The comparison is field by field. For two flights on the same day departing 09:30 and 08:45,
     * year, month and day tie, then hour gives 9 > 8, so a sorts after b and minutes are never
     * read.
     */
    public final int compareFlights(JsonScheduledFlight a, JsonScheduledFlight b) {
        int yearCompare = Integer.compare(a.getFlightDate().getYear(), b.getFlightDate().getYear());
        if (yearCompare != 0) {
            return yearCompare;
        }

        int monthCompare = Integer.compare(a.getFlightDate().getMonth(), b.getFlightDate().getMonth());
        if (monthCompare != 0) {
            return monthCompare;
        }

        int dayCompare = Integer.compare(a.getFlightDate().getDay(), b.getFlightDate().getDay());
        if (dayCompare != 0) {
            return dayCompare;
        }

        int hourCompare = Integer.compare(
                a.getFromStartToEnd().getDepartureTime().getHour(),
                b.getFromStartToEnd().getDepartureTime().getHour()
        );

        if (hourCompare != 0) {
            return hourCompare;
        }

        int minuteCompare = Integer.compare(
                a.getFromStartToEnd().getDepartureTime().getMinute(),
                b.getFromStartToEnd().getDepartureTime().getMinute()
        );
        if (minuteCompare != 0) {
            return minuteCompare;
        }

        // This yields 0 only when date and departure time match to the second.
        return Integer.compare(
                a.getFromStartToEnd().getDepartureTime().getSecond(),
                b.getFromStartToEnd().getDepartureTime().getSecond()
        );
    }
}
