/*
 * Holds the result of making a booking: a booking number and an amount, with neither value able to
 * change after construction. The nested Builder collects the two values, and build() checks that
 * both were set before it calls the private constructor, which also rejects a null number. equals
 * accepts any MakeBookingResult and compares through its getters, and hashCode mixes both fields
 * so that equal values hash alike.
 */
package pro.bacca.uralairlines.model;

final class BookingResultImpl extends MakeBookingResult {

    private final String bookingNumber;
    private final long amount;

    /**
     * Rejects a null number here so that equals and hashCode can dereference bookingNumber without
     * checks.
     */
    private BookingResultImpl(String bookingNumber, long amount) {
        if (bookingNumber == null) {
            throw new NullPointerException("Null bookingNumber");
        }
        this.bookingNumber = bookingNumber;
        this.amount = amount;
    }

    @Override
    public String getBookingNumber() {
        return bookingNumber;
    }

    @Override
    public long getAmount() {
        return amount;
    }


    @Override
    public String toString() {
        return "BookingResult{"
                + "bookingNumber=" + bookingNumber + ", "
                + "amount=" + amount
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any MakeBookingResult subtype, not only this class, and reads the other side
        // through its getters.
        if (o instanceof MakeBookingResult) {
            MakeBookingResult that = (MakeBookingResult) o;
            return (this.bookingNumber.equals(that.getBookingNumber()))
                    && (this.amount == that.getAmount());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= bookingNumber.hashCode();
        h$ *= 1000003;
        // Folds the high 32 bits of amount into the low ones, and ^= narrows the result to int:
        // for amount 5 this is 0 ^ 5 = 5, and for 1L<<32 it is 1 ^ (1L<<32), which narrows to 1.
        h$ ^= (amount >>> 32) ^ amount;
        return h$;
    }

    static final class Builder extends MakeBookingResult.Builder {
        private String bookingNumber;
        /**
         * Boxed so that null can mean "never set", which a primitive 0 could not express.
         */
        private Long amount;

        @Override
        public MakeBookingResult.Builder setBookingNumber(String bookingNumber) {
            this.bookingNumber = bookingNumber;
            return this;
        }

        @Override
        public MakeBookingResult.Builder setAmount(long amount) {
            this.amount = amount;
            return this;
        }

        @Override
        public MakeBookingResult build() {
            // Collects every unset property before throwing: if neither value is set, the message
            // reads "Missing required properties: bookingNumber amount".
            String missing = "";
            if (bookingNumber == null) {
                missing += " bookingNumber";
            }
            if (amount == null) {
                missing += " amount";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxes amount, which the check above has already proved non-null.
            return new BookingResultImpl(
                    bookingNumber,
                    amount);
        }
    }

}
