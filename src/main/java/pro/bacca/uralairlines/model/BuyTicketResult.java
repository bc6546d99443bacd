/*
 * Pairs a booking result with its payment result and compares, hashes and prints the pair. Either
 * part may be null, and every method here handles a null part.
 */
package pro.bacca.uralairlines.model;

import java.util.Objects;

public final class BuyTicketResult {

    private final MakeBookingResult bookingResult;
    private final CreatePaymentResult paymentResult;


    public BuyTicketResult(MakeBookingResult makeBookingResult, CreatePaymentResult createPaymentResult) {
        bookingResult = makeBookingResult;
        paymentResult = createPaymentResult;
    }

    public final MakeBookingResult getBookingResult() {
        return bookingResult;
    }

    public final CreatePaymentResult getPaymentResult() {
        return paymentResult;
    }

    @Override
    public boolean equals(Object other) {
        // && binds tighter than ||, so identity short-circuits first, and otherwise both parts
        // must match, with null equal to null.
        return this == other
                || other instanceof BuyTicketResult
                && Objects.equals(this.bookingResult, ((BuyTicketResult) other).bookingResult)
                && Objects.equals(this.paymentResult, ((BuyTicketResult) other).paymentResult);
    }

    @Override
    public int hashCode() {
        MakeBookingResult booking = bookingResult;
        // A null part counts as 0, so the hash is bookingHash * 31 + paymentHash: booking 2 and
        // payment 5 give 67.
        int result = (booking != null ? booking.hashCode() : 0) * 31;
        CreatePaymentResult payment = paymentResult;
        return result + (payment != null ? payment.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "BuyTicketResult(makeBookingResult=" + bookingResult + ", createPaymentResult=" + paymentResult + ")";
    }
}
