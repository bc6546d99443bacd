/*
 * Date range with inclusive bounds, where a null start or end leaves that side open. Two ranges
 * are equal when both bounds are equal.
 */
package pro.bacca.uralairlines.utils.date;

import java.io.Serializable;

public class DateRange implements Serializable {

    private final LocalDate start, end;

    public DateRange(LocalDate start, LocalDate end) {
        this.start = start;
        this.end = end;
    }

    /**
     * A date equal to either bound counts as inside. A null date throws NullPointerException
     * before any bound is checked.
     */
    public boolean contains(LocalDate date) {
        if (date == null) {
            throw new NullPointerException();
        }
        // With no bounds at all, every date matches.
        if (start == null && end == null) {
            return true;
        } else if (start == null) {
            return !date.isAfter(end);
        } else if (end == null) {
            return !date.isBefore(start);
        } else {
            return !(date.isBefore(start) || date.isAfter(end));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateRange dateRange = (DateRange) o;

        if (start != null ? !start.equals(dateRange.start) : dateRange.start != null) return false;
        return end != null ? end.equals(dateRange.end) : dateRange.end == null;

    }

    @Override
    public int hashCode() {
        // Null bounds hash as 0, matching equals, which treats two null bounds as equal.
        int result = start != null ? start.hashCode() : 0;
        result = 31 * result + (end != null ? end.hashCode() : 0);
        return result;
    }
}
