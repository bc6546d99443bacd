/*
 * Declares booking storage: bulk insert, listing all, deleting everything, or deleting by booking
 * number.
 */
package pro.bacca.nextVersion.core.store.dao;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;

public interface BookingDao {
    void insertAll(List<JsonBooking> bookings);

    List<JsonBooking> getAll();

    void deleteAll();

    void deleteByNumber(String bookingNumber);


}
