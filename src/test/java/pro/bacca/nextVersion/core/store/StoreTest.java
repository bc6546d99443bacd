/*
 * Robolectric tests of the local Room store. Each test opens the store with DatabaseHolder.init in
 * @Before and closes it in @After, writes through the PassengerRepository or BookingRepository
 * singleton, and reads back through the same singleton. closeDatabase also clears the holder's
 * static field, so the next init builds a new database. AppStart calls it before every launch for
 * the same reason.
 */
package pro.bacca.nextVersion.core.store;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;
import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.nextVersion.core.store.repository.BookingRepository;
import pro.bacca.nextVersion.core.store.repository.PassengerRepository;

/** The Room store written and read through DatabaseHolder, initialised as App does. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Runs before every test because each repository call goes through DatabaseHolder, which must
     * hold a database opened on this test's Application.
     */
    @Before
    public void openStore() {
        DatabaseHolder.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeStore() throws Exception {
        // Without this, the static holder would keep a database opened on an earlier test's
        // Application into the next test.
        closeDatabase();
    }

    /** Closes the store and forgets it, so the next test starts like a new process. */
    public static void closeDatabase() throws Exception {
        DatabaseHolder.INSTANCE.getDatabase().close();
        // The private field is looked up by its name, so renaming it in DatabaseHolder makes this
        // throw NoSuchFieldException.
        java.lang.reflect.Field field = DatabaseHolder.class.getDeclaredField("database");
        field.setAccessible(true);
        // A null target in Field.set only works for a static field. The holder then has no
        // database until init runs again.
        field.set(null, null);
    }

    @Test
    public void boardingPassesAreReplacedAndReadBack() {
        RegistrationPassenger old = passenger("P0", "F0");
        // The first save stores passenger P0 with an empty flight list.
        PassengerRepository.INSTANCE.savePassengersAndFlights(Collections.singletonList(old), Collections.<RegistrationFlight>emptyList());
        RegistrationFlight flight = new RegistrationFlight();
        flight.flightUniqueId = "F1";
        flight.flightNum = "U6 262";
        // The second save writes P1 and flight F1. The size check below expects P0 to be gone
        // afterwards, so this save replaces the stored passengers instead of adding to them.
        PassengerRepository.INSTANCE.savePassengersAndFlights(Collections.singletonList(passenger("P1", "F1")), Collections.singletonList(flight));

        List<RegistrationPassenger> stored = PassengerRepository.INSTANCE.getPassengers();
        assertEquals(1, stored.size());
        RegistrationPassenger read = stored.get(0);
        // Every text field must come back unchanged, including notes that hold markup.
        assertEquals(Arrays.asList("P1", "F1", "IVANOV", "IVAN", "M", "ADT", "<html/>"),
                Arrays.asList(read.passbookId, read.flightUid, read.familyName, read.givenName, read.gender, read.passengerType, read.notes));
        assertEquals("U6 262", PassengerRepository.INSTANCE.getFlights().get(0).flightNum);

        // Removal is by passbook id; the check after it expects the store to be empty again.
        PassengerRepository.INSTANCE.removePassenger("P1");
        assertEquals(0, PassengerRepository.INSTANCE.getPassengers().size());
    }

    @Test
    public void bookingsSplitIntoPastAndUpcomingByArrival() {
        // Only the arrival year differs: PAST01 arrives in March 2001 and NEXT01 in March 2099.
        // Both sit far from any current date, so the split cannot change with the test's clock.
        BookingRepository.INSTANCE.saveBookings(Arrays.asList(booking("PAST01", 2001), booking("NEXT01", 2099)));

        // Passing true asks for past bookings and false for upcoming ones.
        assertEquals("PAST01", BookingRepository.INSTANCE.getFilteredBookings(true).get(0).getBookingNumber());
        List<JsonBooking> upcoming = BookingRepository.INSTANCE.getFilteredBookings(false);
        assertEquals(1, upcoming.size());
        assertEquals("NEXT01", upcoming.get(0).getBookingNumber());

        // A booking is deleted by its booking number, not by the "-uid" value the helper builds.
        BookingRepository.INSTANCE.deleteBooking("NEXT01");
        assertEquals(0, BookingRepository.INSTANCE.getFilteredBookings(false).size());
    }

    private static RegistrationPassenger passenger(String passbookId, String flightUid) {
        RegistrationPassenger p = new RegistrationPassenger();
        p.passbookId = passbookId;
        p.flightUid = flightUid;
        p.familyName = "IVANOV";
        p.givenName = "IVAN";
        p.gender = "M";
        p.passengerType = "ADT";
        p.notes = "<html/>";
        return p;
    }

    private static JsonBooking booking(String number, int arrivalYear) {
        // One datetime fills every time slot of the flight and of the booking, so only the year
        // decides past or upcoming.
        JsonDatetime arrival = new JsonDatetime(arrivalYear, 3, 1, 10, 0, 0);
        JsonBookingTicketFlight flight = new JsonBookingTicketFlight("SVX", "DME", "U6 262", arrival, arrival, arrival, 0L, 0L);
        JsonBookingTicket ticket = new JsonBookingTicket("2622400000001", Collections.singletonList(flight), null,
                "IVAN", "IVANOV", JsonPassengerType.ADULT, 5000.0, true, false, "RUB");
        return new JsonBooking(number + "-uid", number, 5000.0, "U6 262", arrival, "SVX", "DME", false,
                Collections.singletonList(ticket), false, "RUB");
    }
}
