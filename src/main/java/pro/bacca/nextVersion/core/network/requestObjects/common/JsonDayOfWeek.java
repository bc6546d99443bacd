/*
 * Seven weekdays, MONDAY first, so ordinal 0 is Monday and 6 is Sunday.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common;

public enum JsonDayOfWeek {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}
