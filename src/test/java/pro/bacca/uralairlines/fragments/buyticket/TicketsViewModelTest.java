/*
 * Runs TicketsViewModel against the stub server and records what reaches its observers. Before
 * each test the shared server is started and a request base provider is installed. Each test then
 * registers a ResultObserver with observeForever and calls one view model method. It idles through
 * AppStart.idleUntil until the observer has collected something, and only then asserts on it.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.params.BaseParamsHolder;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDeviceInfo;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonRequestBase;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.model.PaymentFinishResult;
import pro.bacca.uralairlines.search.FareOffer;
import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.search.SearchResult;
import pro.bacca.uralairlines.utils.date.LocalDate;
import stub.server.StubServer;

/** What the search and payment screens read from the view model, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TicketsViewModelTest {

    @Before
    public void standIn() throws Exception {
        // Called only for its side effect: the shared server must be running before the view model
        // sends requests, so the return value is dropped.
        StubServer.shared();
        BaseParamsHolder.INSTANCE.setBaseParamsProvider(() -> new JsonRequestBase("Android-test",
                new JsonDeviceInfo("ANDROID", true, "15", "test", 1920, 420.0, 1080, 420.0), null, "", "en", "1.0", ""));
    }

    /** The results screen shows the server's visa message before a trip flagged as needing a visa. */
    @Test
    public void tripToAVisaCountryCarriesTheVisaFlagAndMessage() throws Exception {
        // Finds the first Monday at least two days ahead. From a Saturday, adding 2 lands on
        // Monday and the loop does not run; from a Sunday it lands on Tuesday and the loop adds
        // six more days.
        Calendar monday = Calendar.getInstance();
        monday.add(Calendar.DAY_OF_MONTH, 2);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, 1);
        }
        FareOffer zhukovskyToPrague = FareOffer.builder()
                .setFromAirport(new Airport("ZIA", "Moscow", "Zhukovsky", null, "RU"))
                .setToAirport(new Airport("PRG", "Prague", "Vaclav Havel", null, "CZ"))
                .setDepartureDate(LocalDate.fromCalendar(monday))
                .setPassengers(PassengerCount.defaultCount()).build();
        TicketsViewModel viewModel = new TicketsViewModel();
        List<SearchResult> found = new ArrayList<>();
        // observeForever needs no lifecycle owner, so results arrive without any activity; only
        // successes are kept here.
        viewModel.getSearchResults().observeForever(new ResultObserver<SearchResult>() {
            @Override
            public void onSuccess(SearchResult data) {
                found.add(data);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onError(Exception exception) {
            }
        });

        viewModel.searchFlights(zhukovskyToPrague, null);
        // Blocks until at least one search result has arrived; without this wait the assertions
        // would read an empty list.
        AppStart.idleUntil(() -> !found.isEmpty());

        assertEquals("A visa is needed for this trip", found.get(0).getVisaNeededMessage());
        assertTrue(found.get(0).getTrips().get(0).visaNeeded);
    }

    /** The payment screen waits on the issue result, so a failed payment finish must arrive there. */
    @Test
    public void failedPaymentFinishReachesTheIssueResult() throws Exception {
        TicketsViewModel viewModel = new TicketsViewModel();
        List<Exception> errors = new ArrayList<>();
        viewModel.getIssueResult().observeForever(new ResultObserver<PaymentFinishResult>() {
            @Override
            public void onSuccess(PaymentFinishResult data) {
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onError(Exception exception) {
                errors.add(exception);
            }
        });

        // These ids are chosen so the finish request fails, and that failure must surface as an
        // error on the issue result.
        viewModel.processPaymentAndIssueTickets("NOBOOKING", "no-such-order");
        AppStart.idleUntil(() -> !errors.isEmpty());

        // Exactly one: the error must be delivered once, not repeated.
        assertEquals(1, errors.size());
    }
}
