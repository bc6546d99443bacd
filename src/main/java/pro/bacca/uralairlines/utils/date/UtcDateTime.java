/*
 * Date-time held in a UTC calendar that may be absent: a null JSON value, or a null or empty
 * string, leaves it unset. When unset, the getters return year 1970, month 1, day 1 and zero time.
 * Comparison, equality and hashing all read through those getters, so an unset value behaves like
 * that instant. format returns an empty string and toLocalDate throws for an unset value.
 */
package pro.bacca.uralairlines.utils.date;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;

public final class UtcDateTime implements Serializable, Comparable {

    /**
     * The cast makes any non-UtcDateTime argument throw ClassCastException. Null throws
     * NullPointerException inside compareDateTime.
     */
    @Override
    public int compareTo(Object other) {
        return this.compareDateTime((UtcDateTime) other);
    }
    /**
     * Zero-offset zone applied to every calendar and formatter in the class.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC+0");
    /**
     * Shared lenient formatter for the dash-separated string form, read in UTC. parse synchronizes
     * on it because SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    private Calendar calendar;

    static {
        FORMAT.setLenient(true);
        FORMAT.setTimeZone(UTC);
    }

    /**
     * The zone is switched to UTC before the fields are set, so they are taken as UTC values. The
     * month goes from 1-based to 0-based.
     */
    public UtcDateTime(JsonDatetime jDate) {
        if (jDate == null) {
            return;
        }

        this.calendar = Calendar.getInstance();
        this.calendar.setTimeZone(UTC);
        this.calendar.set(jDate.getYear(), jDate.getMonth() - 1, jDate.getDay(), jDate.getHour(),
                jDate.getMinute(), jDate.getSecond());
    }

    private static Date parse(String date) {
        try {
            synchronized (FORMAT) {
                return FORMAT.parse(date);
            }
        } catch (ParseException e) {
            throw new RuntimeException();
        }
    }

    /**
     * Expects yyyy-MM-dd-HH-mm-ss read as UTC. Null or empty leaves the value unset; unparseable
     * text throws RuntimeException.
     */
    @Deprecated
    public UtcDateTime(String str) {
        if (str == null || str.isEmpty()) {
            return;
        }

        this.calendar = Calendar.getInstance();
        this.calendar.setTimeZone(UTC);
        this.calendar.setTime(parse(str));
    }


    public UtcDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.calendar = new GregorianCalendar(year, month - 1, day, hour, minute, second);
        this.calendar.setTimeZone(UTC);
    }

    /**
     * Only the JSON and string constructors can leave the value unset.
     */
    public boolean isSet() {
        return this.calendar != null;
    }

    /**
     * Creates a new UTC formatter per call, in the default locale.
     */
    public String format(String pattern) {
        if (!isSet()) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(UTC);
        return f.format(this.calendar.getTime());
    }

    /**
     * The numbers 1, 2, 5, 11, 12 and 13 in these getters are Calendar's year, month,
     * day-of-month, hour-of-day, minute and second fields.
     */
    public int getYear() {

        if (!isSet()) {
            return 1970;
        }
        return this.calendar.get(1);
    }

    public int getMonth() {

        if (!isSet()) {
            return 1;
        }
        return this.calendar.get(2) + 1;
    }

    public int getDay() {

        if (!isSet()) {
            return 1;
        }
        return this.calendar.get(5);
    }

    public int getHour() {

        if (!isSet()) {
            return 0;
        }
        return this.calendar.get(11);
    }

    public int getMinute() {

        if (!isSet()) {
            return 0;
        }
        return this.calendar.get(12);
    }

    public int getSecond() {

        if (!isSet()) {
            return 0;
        }
        return this.calendar.get(13);
    }

    /**
     * Throws instead of returning the fallback values the getters give.
     */
    public LocalDate toLocalDate() {
        if (!isSet()) {
            throw new IllegalStateException("value is not set");
        }
        return new LocalDate(getYear(), getMonth(), getDay());
    }

    @Override
    public boolean equals(Object other) {
        // Equal exactly when every field matches down to the second; milliseconds are ignored.
        return !(other instanceof UtcDateTime) ? false : this.compareDateTime((UtcDateTime) other) == 0;
    }

    @Override
    public int hashCode() {
        // Uses the same getters as compareDateTime, so equal values hash alike, unset ones
        // included.
        int hash = this.getYear();
        hash = hash * 31 + this.getMonth();
        hash = hash * 31 + this.getDay();
        hash = hash * 31 + this.getHour();
        hash = hash * 31 + this.getMinute();
        hash = hash * 31 + this.getSecond();
        return hash;
    }

    /**
     * The first nonzero difference from year down to second decides the result. For example, the
     * same date with hours 14 and 9 gives 5.
     */
    public int compareDateTime(UtcDateTime right) {
        if (right == null)
            throw new NullPointerException();
        if (right == this) {
            return 0;
        } else {
            int diff = this.getYear() - right.getYear();
            if (diff == 0) {
                diff = this.getMonth() - right.getMonth();
                if (diff == 0) {
                    diff = this.getDay() - right.getDay();
                    if (diff == 0) {
                        diff = this.getHour() - right.getHour();
                        if (diff == 0) {
                            diff = this.getMinute() - right.getMinute();
                            if (diff == 0) {
                                diff = this.getSecond() - right.getSecond();
                            }
                        }
                    }
                }
            }

            return diff;
        }
    }
}
