/*
 * Stores bookings in the local database and splits them into past and upcoming. The split compares
 * each flight's UTC arrival time with the current clock. getFilteredBookings reads every stored
 * booking on each call and filters them in memory.
 */
package pro.bacca.nextVersion.core.store.repository;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.uralairlines.utils.date.DateConverter;

public final class BookingRepository {

    private BookingRepository() {
    }

    public static final BookingRepository INSTANCE = new BookingRepository();

    public final void saveBookings(@NotNull List<JsonBooking> newValues) {
        DatabaseHolder.INSTANCE.getDatabase().getPassengerDao().insertAll(newValues);
    }

    @NotNull
    public final List<JsonBooking> getFilteredBookings(boolean past) {
        List<JsonBooking> bookings = DatabaseHolder.INSTANCE.getDatabase().getPassengerDao().getAll();
        List<JsonBooking> filtered = new ArrayList<>(bookings.size());
        long now = System.currentTimeMillis();
        for (JsonBooking booking : bookings) {
            boolean allAreInPast = true;
            for (JsonBookingTicket ticket : booking.getTickets()) {
                // When return flight data is present it is checked instead of the outbound flight
                // data, not alongside it.
                List<JsonBookingTicketFlight> flights = ticket.getReturnFlightData() != null ? ticket.getReturnFlightData() : ticket.getFlightData();
                for (JsonBookingTicketFlight flight : flights) {
                    JsonDatetime arrivalTimeInUtc = flight.getArrivalTimeInUtc();
                    // Only an arrival strictly later than now keeps the booking upcoming, so an
                    // arrival at exactly the current millisecond counts as past. Example: one
                    // flight landed yesterday and another lands tomorrow, so allAreInPast becomes
                    // false and the booking appears only when past is false.
                    if (DateConverter.INSTANCE.toDateTime(arrivalTimeInUtc).getTime() > now) {
                        allAreInPast = false;
                    }
                }
            }
            // Each booking goes into exactly one of the two lists, chosen by the past flag.
            if (allAreInPast && past) {
                filtered.add(booking);
            } else if (!allAreInPast && !past) {
                filtered.add(booking);
            }
        }
        return filtered;
    }

    public final void deleteBooking(@NotNull String bookingNumber) {
        DatabaseHolder.INSTANCE.getDatabase().getPassengerDao().deleteByNumber(bookingNumber);
    }

}
