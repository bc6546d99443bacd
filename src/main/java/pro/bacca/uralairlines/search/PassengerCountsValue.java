/*
 * Immutable value form of how many adults, children and infants travel. The nested builder holds
 * boxed counts so that an unset count can be told apart from zero, and its build insists on all
 * three. An instance equals any PassengerCount with the same three numbers.
 */
package pro.bacca.uralairlines.search;

final class PassengerCountsValue extends PassengerCount {
    private final int adultCount;
    private final int childrenCount;
    private final int infantCount;

    private PassengerCountsValue(
            int adultCount,
            int childrenCount,
            int infantCount) {
        this.adultCount = adultCount;
        this.childrenCount = childrenCount;
        this.infantCount = infantCount;
    }

    @Override
    public int getAdults() {
        return adultCount;
    }

    @Override
    public int getChildren() {
        return childrenCount;
    }

    @Override
    public int getInfants() {
        return infantCount;
    }

    @Override
    public String toString() {
        return "RtPassengerCounts{"
                + "adultCount=" + adultCount + ", "
                + "childrenCount=" + childrenCount + ", "
                + "infantCount=" + infantCount
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Read through getters, so any PassengerCount implementation with the same three counts is
        // equal.
        if (o instanceof PassengerCount) {
            PassengerCount that = (PassengerCount) o;
            return (this.adultCount == that.getAdults())
                    && (this.childrenCount == that.getChildren())
                    && (this.infantCount == that.getInfants());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Counts enter the hash directly; for one adult the first step gives 1000003 XOR 1 =
        // 1000002, which is then multiplied and mixed with the children and infant counts.
        int h = 1;
        h *= 1000003;
        h ^= this.adultCount;
        h *= 1000003;
        h ^= this.childrenCount;
        h *= 1000003;
        h ^= this.infantCount;
        return h;
    }

    @Override
    public Builder toBuilder() {
        return new PassengerCountsValueBuilder(this);
    }

    static final class PassengerCountsValueBuilder extends Builder {
        /**
         * Boxed so that null means never set, while a set zero is a valid count.
         */
        private Integer adultCount;
        private Integer childrenCount;
        private Integer infantCount;

        PassengerCountsValueBuilder() {
        }

        /**
         * Each int from the source is boxed, so all three counts start out set.
         */
        PassengerCountsValueBuilder(PassengerCount source) {
            this.adultCount = source.getAdults();
            this.childrenCount = source.getChildren();
            this.infantCount = source.getInfants();
        }

        @Override
        public Builder setAdults(int adults) {
            this.adultCount = adults;
            return this;
        }

        @Override
        public Builder setChildren(int children) {
            this.childrenCount = children;
            return this;
        }

        @Override
        public Builder setInfants(int infants) {
            this.infantCount = infants;
            return this;
        }

        @Override
        public PassengerCount build() {
            // Every missing count is named; with only adults set the message reads Missing
            // required properties: childrenCount infantCount.
            String missing = "";
            if (this.adultCount == null) {
                missing += " adultCount";
            }
            if (this.childrenCount == null) {
                missing += " childrenCount";
            }
            if (this.infantCount == null) {
                missing += " infantCount";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxing happens only after the checks above, so no null reaches the int parameters.
            return new PassengerCountsValue(
                    this.adultCount,
                    this.childrenCount,
                    this.infantCount);
        }
    }

}
