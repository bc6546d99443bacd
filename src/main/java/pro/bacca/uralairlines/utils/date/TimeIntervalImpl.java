/*
 * Immutable value implementation of TimeInterval, equal by its two minute bounds. Its builder
 * refuses to build until both bounds are set, and setters may be called in any order or repeated,
 * with the last value winning.
 */
package pro.bacca.uralairlines.utils.date;

final class TimeIntervalImpl extends TimeInterval {

    private final int minTime;

    private final int maxTime;

    private TimeIntervalImpl(
            int minTime,
            int maxTime) {
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    @Override
    public int getMinTime() {
        return minTime;
    }

    @Override
    public int getMaxTime() {
        return maxTime;
    }

    @Override
    public String toString() {
        return "TimeInterval{"
                + "minTime=" + minTime + ", "
                + "maxTime=" + maxTime
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any TimeInterval and reads it through the getters, so the comparison does not
        // depend on the other object's class.
        if (o instanceof TimeInterval) {
            TimeInterval that = (TimeInterval) o;
            return (this.minTime == that.getMinTime())
                    && (this.maxTime == that.getMaxTime());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply-and-xor over both fields, so equal intervals of this class hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= minTime;
        h$ *= 1000003;
        h$ ^= maxTime;
        return h$;
    }

    static final class Builder extends TimeIntervalBuilder {
        /**
         * Boxed so an unset bound is null and can be told apart from a real 0.
         */
        private Integer minTime;
        private Integer maxTime;

        @Override
        public TimeIntervalBuilder setMinTime(int minTime) {
            this.minTime = minTime;
            return this;
        }

        @Override
        public TimeIntervalBuilder setMaxTime(int maxTime) {
            this.maxTime = maxTime;
            return this;
        }

        @Override
        public TimeInterval build() {
            // Collects every missing name before throwing; an empty builder fails with "Missing
            // required properties: minTime maxTime".
            String missing = "";
            if (this.minTime == null) {
                missing += " minTime";
            }
            if (this.maxTime == null) {
                missing += " maxTime";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new TimeIntervalImpl(
                    this.minTime,
                    this.maxTime);
        }
    }
}
