/*
 * Calendar-backed date whose time of day plays no part in comparison, equality or hashing.
 * Instances come from yyyy-MM-dd strings, JSON date objects, a Calendar, explicit fields or
 * today(), and convert back to JSON or formatted strings. Ordering compares year, then month, then
 * day. Equality and hashing both go through the ISO string, so two instances whose calendars
 * differ only in time of day are equal. The plus methods work on a cloned calendar and leave the
 * receiver unchanged.
 */
package pro.bacca.uralairlines.utils.date;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Locale;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate;

public class LocalDate implements Serializable {
    /**
     * Shared formatter used only by toIsoString. SimpleDateFormat is not thread-safe, so that
     * method synchronizes on it.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Orders by year, then month, then day; isAfter and isBefore rely on it.
     */
    private static Comparator<LocalDate> COMPARATOR = (left, right) -> compareDates(left, right);


    private Calendar calendar;

    /**
     * Used by today(): the current date with hour, minute, second and millisecond zeroed.
     */
    private LocalDate() {
        this.calendar = Calendar.getInstance();
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Month is 1-based here and shifted to Calendar's 0-based month. The calendar is lenient, so
     * out-of-range values roll over: day 32 of month 1 reads back as day 1 of month 2.
     */
    public LocalDate(int year, int month, int day) {
        this.calendar = new GregorianCalendar(year, month - 1, day);
    }

    private LocalDate(Calendar calendar) {
        if (calendar == null) {
            throw new NullPointerException();
        }
        this.calendar = calendar;
    }

    /**
     * Expects yyyy-MM-dd. An empty string throws IllegalArgumentException, null throws
     * NullPointerException from isEmpty, and unparseable text throws a RuntimeException wrapping
     * the ParseException.
     */
    public static LocalDate parse(String date) {
        if (date.isEmpty())
            throw new IllegalArgumentException("yyyymmdd is empty");
        return new LocalDate(parseCalendar(date));
    }

    /**
     * Builds a zero-padded string (month 3 and day 7 give -03-07) and sends it through the same
     * lenient parser as parse.
     */
    public static LocalDate fromJson(JsonDate jsonDate) {
        String year = String.valueOf(jsonDate.getYear());
        String month =  String.format("%02d",jsonDate.getMonth());
        String day = String.format("%02d",jsonDate.getDay());
        return new LocalDate(parseCalendar(year + "-" + month + "-" + day));
    }

    public static LocalDate parseOrNull(String date) {
        return date == null ? null : parse(date);
    }

    public static LocalDate fromJsonOrNull(JsonDate jsonDate) {
        return jsonDate == null ? null : fromJson(jsonDate);
    }

    public static LocalDate today() {
        return new LocalDate();
    }

    /**
     * Copies only year, month and day, so the result does not share the given calendar. Null gives
     * null.
     */
    public static LocalDate fromCalendar(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new LocalDate(year, month, day);
    }

    public static JsonDate toJson(LocalDate date) {
        if (date == null) {
            return null;
        }
        return new JsonDate(date.getYear(), date.getMonth(), date.getDay());
    }

    /**
     * Subtracts field by field; only the sign of the result matters. Both sides use the 0-based
     * month, which orders the same as the 1-based one.
     */
    private static int compareDates(LocalDate left, LocalDate right) {
        final Calendar a = left.calendar;
        final Calendar b = right.calendar;

        int diff = a.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (diff == 0) {
            diff = a.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        }
        return diff == 0 ?
                a.get(Calendar.DAY_OF_MONTH) - b.get(Calendar.DAY_OF_MONTH) : diff;
    }

    /**
     * Lenient parsing lets out-of-range fields roll over instead of failing. A new formatter per
     * call avoids sharing one across threads, and the result lands in a fresh default-zone
     * Calendar.
     */
    private static Calendar parseCalendar(String s) {
        final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(true);
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(f.parse(s));
            return calendar;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return toIsoString();
    }

    @Override
    public boolean equals(Object o) {
        // Accepts subclasses through instanceof. Since ISO strings are compared, only the calendar
        // date counts.
        if (!(o instanceof LocalDate)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return toIsoString().equals(((LocalDate)o).toIsoString());
    }

    @Override
    public int hashCode() {
        return toIsoString().hashCode();
    }

    /**
     * Negative amounts move backwards, and the change stays in the clone.
     */
    public LocalDate plusDays(int amount) {
        LocalDate newDate = new LocalDate((Calendar) this.calendar.clone());
        newDate.calendar.add(Calendar.DAY_OF_MONTH, amount);
        return newDate;
    }

    /**
     * Calendar.add clamps the day when the target month is shorter: day 31 plus one month into a
     * 30-day month gives day 30.
     */
    public LocalDate plusMonths(int amount) {
        LocalDate newDate = new LocalDate((Calendar) this.calendar.clone());
        newDate.calendar.add(Calendar.MONTH, amount);
        return newDate;
    }

    public LocalDate plusYears(int amount) {
        LocalDate newDate = new LocalDate((Calendar) this.calendar.clone());
        newDate.calendar.add(Calendar.YEAR, amount);
        return newDate;
    }

    /**
     * Formats in the default time zone, which is the zone the constructors and parser build
     * calendars in.
     */
    public String toIsoString() {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(this.calendar.getTime());
        }
    }

    public int getYear() {
        return this.calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return this.calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * The 0-based month as Calendar keeps it, one less than getMonth.
     */
    public int getMonthIndex() {
        return this.calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    public boolean isAfter(LocalDate other) {
        return COMPARATOR.compare(this, other) > 0;
    }

    public boolean isBefore(LocalDate other) {
        return COMPARATOR.compare(this, other) < 0;
    }

    /**
     * Creates a formatter per call, so no locking is needed. It uses the default locale and time
     * zone.
     */
    public String formatWith(String pattern) {
        return new SimpleDateFormat(pattern).format(this.calendar.getTime());
    }
}
