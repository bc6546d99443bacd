/*
 * A plain JUnit test that needs no Robolectric. It builds check-in status data and the server's
 * boarding data for one passenger and turns them into a stored pass with
 * RegistrationPassenger.fromFlightInfo. It then checks that the given and family names land in
 * their own fields. It also checks that toSeatPassenger rebuilds a header equal to the one the
 * server sent.
 */
package pro.bacca.nextVersion.core.store.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationBoardingData;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationPassengerHeader;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;

/** A boarding pass stored at check-in names the passenger as the server's boarding data does. */
public class RegistrationPassengerTest {

    @Test
    public void passFromCheckInKeepsGivenNameAndSurnameApart() {
        JsonRegistrationFlight flight = new JsonRegistrationFlight("F1", "262", "2026-12-20", "SVX", "10:00", "DME",
                "11:00", "2026-12-20", null, null, null, null, "09:40", "06:00", "09:20");
        // This constructor takes the family name before the given name, while the header below
        // takes them the other way round. The test pins down that fromFlightInfo maps each one to
        // the right field despite the different order.
        JsonRegistrationPassengerFlightInfo checkedIn = new JsonRegistrationPassengerFlightInfo("A1", "IVANOV", "PETR",
                null, null, JsonGender.MALE, null, JsonPassengerType.ADULT, null, "PNR1", "P1", "T1", "Y", "Y", "F1",
                0, null, null, null);
        JsonRegistrationPassengerHeader fromServer = new JsonRegistrationPassengerHeader("A1", "P1", "PETR", "IVANOV",
                JsonGender.MALE, JsonPassengerType.ADULT);

        // The boarding data wraps the server's header together with the QR text, the passbook id
        // "PB1", the seat and the class.
        RegistrationPassenger pass = RegistrationPassenger.fromFlightInfo(flight, checkedIn,
                new JsonRegistrationBoardingData(fromServer, "qr", "PB1", "12A", "Y"));

        assertEquals("PETR", pass.givenName);
        assertEquals("IVANOV", pass.familyName);
        // The e-mail request built from the stored pass carries the same header as the server sent.
        assertEquals(fromServer, pass.toSeatPassenger().getPassenger());
    }
}
