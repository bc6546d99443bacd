/*
 * Abstract serializable booking result with a booking number and an amount. builder() returns
 * BookingResultImpl's builder, and build() on that builder fails unless both values were set.
 */
package pro.bacca.uralairlines.model;

import java.io.Serializable;

public abstract class MakeBookingResult implements Serializable {
    public static MakeBookingResult.Builder builder() {
        return new BookingResultImpl.Builder();
    }

    public abstract String getBookingNumber();

    public abstract long getAmount();

    public abstract static class Builder {
        public abstract Builder setBookingNumber(String value);

        public abstract Builder setAmount(long value);

        public abstract MakeBookingResult build();
    }
}
