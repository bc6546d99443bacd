/*
 * Abstract, serializable count of adults, children and infants, built through the nested Builder;
 * isValid applies booking limits to the counts.
 */
package pro.bacca.uralairlines.search;

import java.io.Serializable;

public abstract class PassengerCount implements Serializable {

    public static abstract class Builder {
        public abstract Builder setAdults(int count);
        public abstract Builder setChildren(int count);
        public abstract Builder setInfants(int count);

        public abstract PassengerCount build();
    }

    final int maxTotal = 9;

    public abstract int getAdults();
    public abstract int getChildren();
    public abstract int getInfants();

    public int getTotal() {
        return getAdults() + getChildren() + getInfants();
    }

    /**
     * Requires at least one adult, no negative counts, at most maxTotal passengers in all and no
     * more infants than adults. For example, 2 adults with 3 infants fails, while 5 adults with 4
     * children gives 9 and passes.
     */
    public boolean isValid() {
        return getAdults() >= 1 && getChildren() >= 0 && getInfants() >= 0 && getTotal() <= maxTotal && getAdults() >= getInfants();
    }

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new PassengerCountsValue.PassengerCountsValueBuilder();
    }

    public static PassengerCount defaultCount() {
        return builder()
                .setAdults(1)
                .setChildren(0)
                .setInfants(0)
                .build();
    }
}
