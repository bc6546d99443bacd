package pro.bacca.nextVersion.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.nextVersion.core.common.NetworkErrorMapper;
import pro.bacca.nextVersion.core.common.exceptions.AuthTokenInvalidException;
import pro.bacca.nextVersion.core.common.exceptions.CommonException;
import pro.bacca.nextVersion.core.network.params.BaseParamsHolder;
import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDeviceInfo;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonRequestBase;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonFlight;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonSearchFlightsRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonSearchFlightsResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTrip;
import stub.server.StubServer;

/** The app's services, pointed at the stand-in backend by the server-address setting, get its answers. */
@RunWith(RobolectricTestRunner.class)
public class ApiProviderTest {
    private static String token;

    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        StubServer.shared();
        // The envelope every request carries (App sets BaseParamsProviderImpl; here a fixed device).
        BaseParamsHolder.INSTANCE.setBaseParamsProvider(() -> new JsonRequestBase("Android-test",
                new JsonDeviceInfo("ANDROID", true, "15", "test", 1920, 420.0, 1080, 420.0), token, "", "en", "1.0", ""));
    }

    private static JsonSearchFlightsRequest search(LocalDate day, int adults, int children) {
        return new JsonSearchFlightsRequest("SVX", "MOW", new JsonDate(day.getYear(), day.getMonthValue(),
                day.getDayOfMonth()), null, adults, children, 0, null, null);
    }

    @Test
    public void pingAndSearchGetRealAnswers() {
        assertTrue(ApiProvider.INSTANCE.getMainApi().ping(new CommonRequest()).blockingGet().getServerTimestamp() > 0);

        LocalDate day = LocalDate.now().plusDays(10);
        JsonSearchFlightsResponse found = ApiProvider.INSTANCE.getMainApi().searchFlights(search(day, 2, 1)).blockingGet();
        assertFalse(found.getRequestedDayTrips().isEmpty());
        for (JsonTrip trip : found.getRequestedDayTrips()) {
            List<JsonFlight> legs = trip.getOriginRoute();
            assertEquals("SVX", legs.get(0).getFromIataId());
            assertTrue(List.of("DME", "SVO", "ZIA").contains(legs.get(legs.size() - 1).getToIataId()));
            assertEquals(day.getDayOfMonth(), legs.get(0).getDepartureTime().getDay());
            assertFalse(trip.getFares().isEmpty());
        }
        // One adult alone pays less than two adults with a child for the same flight and fare.
        JsonTrip first = found.getRequestedDayTrips().get(0);
        JsonTrip alone = ApiProvider.INSTANCE.getMainApi().searchFlights(search(day, 1, 0)).blockingGet()
                .getRequestedDayTrips().get(0);
        assertTrue(alone.getFares().get(0).getCost() < first.getFares().get(0).getCost());
    }

    @Test
    public void errorAnswersMapToTheAppsExceptions() {
        Throwable noAdults = ApiProvider.INSTANCE.getMainApi().searchFlights(search(LocalDate.now().plusDays(3), 0, 1))
                .test().awaitDone(30, TimeUnit.SECONDS).errors().get(0);
        assertTrue(NetworkErrorMapper.companion.map(noAdults) instanceof CommonException);
        token = "not-a-token";
        try {
            Throwable loggedOut = ApiProvider.INSTANCE.getLoyaltyApi().getFullInfo(new CommonRequest())
                    .test().awaitDone(30, TimeUnit.SECONDS).errors().get(0);
            assertTrue(NetworkErrorMapper.companion.map(loggedOut) instanceof AuthTokenInvalidException);
        } finally {
            token = null;
        }
    }
}
