/*
 * Formats a UTC date-time as two-digit day, abbreviated month, full year.
 */
package pro.bacca.uralairlines.fragments.reservation.helpers;

import pro.bacca.uralairlines.utils.date.UtcDateTime;

public class DateFormats {

    public static String formatDate(UtcDateTime dateTime) {
        return dateTime.format("dd MMM yyyy");
    }

}
