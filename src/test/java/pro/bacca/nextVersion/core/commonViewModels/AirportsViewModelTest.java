/*
 * Seeds the database with two airports through AirportsViewModel.store before each test, then
 * checks a later change set and the view model's lookup. RxJava's io scheduler is swapped for the
 * trampoline so store work runs on the test thread. The locale is set to English, and the database
 * is closed after each test. Lookups are observed as Result callbacks and recorded as strings in
 * the order they arrive.
 */
package pro.bacca.nextVersion.core.commonViewModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonAirport;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangedAirportsResponse;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.StoreTest;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.preferences.LocaleManager;

/** Airport changes applied to the store, and the store read through the view model's Result pipeline. */
@RunWith(RobolectricTestRunner.class)
public class AirportsViewModelTest {

    @Before
    public void setUp() {
        // The trampoline runs io-scheduled work on the calling thread, so store writes finish
        // before the next line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The database and the locale manager are initialised with the test Application before any
        // store call.
        DatabaseHolder.INSTANCE.init(RuntimeEnvironment.getApplication());
        LocaleManager.init(RuntimeEnvironment.getApplication());
        LocaleManager.setLanguage(LocaleManager.ENGLISH);
        // blockingAwait waits for the seed write to complete; the second list, the codes to
        // delete, is empty.
        AirportsViewModel.store.applyChanges(new JsonChangedAirportsResponse(Arrays.asList(
                new JsonAirport("SVX", "Yekaterinburg", "Ekaterinburg", "Koltsovo", "Koltsovo", 56.74, 60.80, "RU"),
                new JsonAirport("LED", "Saint Petersburg", "Sankt-Peterburg", "Pulkovo", "Pulkovo", 59.80, 30.26, "RU")),
                Collections.<String>emptyList())).blockingAwait();
    }

    @After
    public void tearDown() throws Exception {
        // Restores RxJava's real schedulers so other tests are not left on the trampoline.
        RxJavaPlugins.reset();
        // The database is closed after each test, and setUp initialises it again for the next one.
        StoreTest.closeDatabase();
    }

    @Test
    public void changesStoreNamesInAppLanguageAndDeleteAfterUpdate() {
        // One change set adds DME and also deletes LED and DME. Since only SVX remains afterwards,
        // the deletions are applied after the additions.
        AirportsViewModel.store.applyChanges(new JsonChangedAirportsResponse(
                Collections.singletonList(new JsonAirport("DME", "Moscow", "Moskva", "Domodedovo", "Domodedovo", 55.41, 37.90, "RU")),
                Arrays.asList("LED", "DME"))).blockingAwait();

        Map<String, Airport> airports = AirportsViewModel.store.toAirportMap();
        assertEquals(Collections.singleton("SVX"), airports.keySet());
        // With English chosen, the city comes from the first of the two city names given.
        assertEquals("Yekaterinburg", airports.get("SVX").getCityName());
    }

    @Test
    public void resultObserverGetsEmptyThenSuccessOrError() {
        // Both lookups are observed before the main looper is idled, so anything queued on it for
        // them is delivered during that idle.
        AirportsViewModel viewModel = new AirportsViewModel();
        List<String> found = record(viewModel, "SVX");
        List<String> missing = record(viewModel, "XXX");
        shadowOf(Looper.getMainLooper()).idle();

        // The observer sees an empty state first, then a success carrying the airport name.
        assertEquals(Arrays.asList("empty", "success Koltsovo"), found);
        // An unknown code also starts empty and ends with an error; only the prefix is checked,
        // because the text includes the exception's description.
        assertEquals(2, missing.size());
        assertEquals("empty", missing.get(0));
        assertTrue(missing.get(1).startsWith("error"));
    }

    private static List<String> record(AirportsViewModel viewModel, String iata) {
        List<String> calls = new ArrayList<>();
        // observeForever needs no lifecycle owner, so the observer is active at once and stays for
        // the rest of the test.
        viewModel.getAirport(iata).observeForever(new ResultObserver<Airport>() {
            @Override
            public void onSuccess(Airport data) {
                calls.add("success " + data.getAirportName());
            }

            @Override
            public void onEmpty() {
                calls.add("empty");
            }

            @Override
            public void onError(Exception exception) {
                calls.add("error " + exception);
            }
        });
        // The returned list keeps filling as callbacks arrive after this method has returned.
        return calls;
    }
}
