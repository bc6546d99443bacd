/*
 * Turns JSON time and date-time values into Date objects. It writes their fields into one Calendar
 * that every call shares, then reads the Date back.
 */
package pro.bacca.uralairlines.utils.date;

import java.util.Calendar;
import java.util.Date;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonTime;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;

public final class DateConverter {

    public static final DateConverter INSTANCE = new DateConverter();

    private final static Calendar calendar = Calendar.getInstance();

    private DateConverter() {
    }

    public final Date toDate(JsonTime jsonTime) {
        // Fields 11, 12 and 13 are Calendar's hour-of-day, minute and second. Only these are
        // written, so the date part is whatever the shared calendar last held.
        calendar.set(11, jsonTime.getHour());
        calendar.set(12, jsonTime.getMinute());
        calendar.set(13, jsonTime.getSecond());
        Calendar calendar = DateConverter.calendar;
        Date time = calendar.getTime();
        return time;
    }

    public final Date toDateTime(JsonDatetime jsonTime) {
        calendar.set(1, jsonTime.getYear());
        // JSON months start at 1 and Calendar months at 0, so month 3 is stored as 2.
        calendar.set(2, jsonTime.getMonth() - 1);
        calendar.set(5, jsonTime.getDay());
        calendar.set(11, jsonTime.getHour());
        calendar.set(12, jsonTime.getMinute());
        calendar.set(13, jsonTime.getSecond());
        Calendar calendar = DateConverter.calendar;
        Date time = calendar.getTime();
        return time;
    }
}
