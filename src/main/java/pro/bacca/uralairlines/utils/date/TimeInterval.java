/*
 * Time-of-day window stored as minutes since midnight. Helpers split each bound into hours and
 * minutes and turn the window into JSON time and time-restriction objects. Every factory here goes
 * through the builder, whose only implementation is TimeIntervalImpl.
 */
package pro.bacca.uralairlines.utils.date;

import java.io.Serializable;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonTime;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTimeRestriction;

public abstract class TimeInterval implements Serializable {

    public abstract int getMinTime();

    public abstract int getMaxTime();

    /**
     * Integer division: 570 minutes gives hour 9 here and minute 30 in getStartMinute.
     */
    public int getStartHour() {
        return this.getMinTime() / 60;
    }

    public int getStartMinute() {
        return this.getMinTime() % 60;
    }

    public int getEndHour() {
        return this.getMaxTime() / 60;
    }

    public int getEndMinute() {
        return this.getMaxTime() % 60;
    }

    public JsonTime getStartTime() {
        return new JsonTime(this.getStartHour(), this.getStartMinute(), 0);
    }

    /**
     * The end uses second 59, while the start uses 0, so the whole last minute is covered; 1080
     * becomes 18:00:59.
     */
    public JsonTime getEndTime() {
        return new JsonTime(this.getEndHour(), this.getEndMinute(), 59);
    }

    public JsonTimeRestriction getTimeRestriction() {
        return new JsonTimeRestriction(
                this.getStartTime(),
                this.getEndTime()
        );
    }

    public static TimeInterval fromMinutes(int minTime, int maxTime) {
        return TimeInterval.builder()
                .setMinTime(minTime)
                .setMaxTime(maxTime)
                .build();
    }

    public static TimeInterval fromHourMinutes(
            int startHour, int startMinute, int endHour, int endMinute
    ) {
        // No range check is made; 9, 30, 18, 0 becomes 570 and 1080.
        return fromMinutes(startHour * 60 + startMinute, endHour * 60 + endMinute);
    }

    public static TimeIntervalBuilder builder() {
        return new TimeIntervalImpl.Builder();
    }

    public static abstract class TimeIntervalBuilder {

        public abstract TimeIntervalBuilder setMinTime(int minTime);

        public abstract TimeIntervalBuilder setMaxTime(int maxTime);

        public abstract TimeInterval build();

    }

}
