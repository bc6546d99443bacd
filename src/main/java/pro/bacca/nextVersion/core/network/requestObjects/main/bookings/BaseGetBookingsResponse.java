/*
 * Wraps a booking list for subclasses to extend. The constructor rejects a null list, and
 * getBookings returns that same list reference rather than a copy.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.bookings;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 *
 * Base class for get bookings response
 */
public class BaseGetBookingsResponse {
    private final List<JsonBooking> bookings;

    public List<JsonBooking> getBookings() {
        return this.bookings;
    }

    public BaseGetBookingsResponse(List<JsonBooking> bookings) {
        super();
        Intrinsics.checkParameterIsNotNull(bookings, "bookings");
        this.bookings = bookings;
    }
}
