/*
 * Orders boarding-pass items so that later flight dates come first, using departure time when
 * dates are equal. BoardingPassesSource sorts with the shared instance; compare casts both
 * arguments, so any other element type throws ClassCastException.
 */
package pro.bacca.uralairlines.fragments.checkin;

import java.util.Comparator;

import pro.bacca.uralairlines.fragments.mytravels.BoardingPassesListAdapter;

/**
 * Compares instances of {@link BoardingPassesListAdapter.BoardingPassItem} the way that newer flights placed at the
 * top of the list
 */
final class BoardingPassComparator<T> implements Comparator{

    public static final BoardingPassComparator instance = new BoardingPassComparator();

    @Override public int compare(Object o1, Object o2) {
       return compareByFlight((BoardingPassesListAdapter.BoardingPassItem) o1, (BoardingPassesListAdapter.BoardingPassItem) o2);
    }

    public int compareByFlight(BoardingPassesListAdapter.BoardingPassItem o1, BoardingPassesListAdapter.BoardingPassItem o2) {
        int result = o1.flight.flightDate.compareTo(o2.flight.flightDate);

        if(result == 0){
            return - o1.flight.departureTime.compareTo(o2.flight.departureTime);
        }

        // Negating reverses ascending order: if o1's date is earlier, compareTo is negative, this
        // returns a positive value, and o1 sorts after o2.
        return - result;
    }
}
