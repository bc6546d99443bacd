/*
 * Robolectric tests of the start from the launcher icon. WORKS holds the unique-work names that
 * the start is expected to schedule. The first test checks the first-run language dialog, the data
 * the refresh stores and one enqueued entry per work name. The second makes one StubServer
 * endpoint fail and follows the splash to ErrorActivity. The third runs every scheduled work
 * directly and waits until all have finished.
 */
package pro.bacca.uralairlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;

import android.widget.TextView;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangedAirportsResponse;
import pro.bacca.nextVersion.core.store.repository.ReferenceRepository;
import pro.bacca.nextVersion.core.store.repository.RevisionRepository;
import pro.bacca.uralairlines.fragments.main.MainFragment;
import pro.bacca.uralairlines.g.BannerCache;
import pro.bacca.uralairlines.preferences.LocaleManager;
import stub.server.StubServer;

/** The start from the launcher icon: App, SplashActivity with its refresh, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each name must match the app's unique-work name character for character, or the lookups
     * below find no entry.
     */
    private static final String[] WORKS = {"SCHEDULED_UPDATE_TAG_DICTIONARIES", "SCHEDULED_UPDATE_TAG_BOOKINGS",
            "SCHEDULED_UPDATE_TAG_USER_INFO", "SCHEDULED_UPDATE_TAG_BOARDING_DATA", "SHEDULED_BANNERS_DOWNLOADING_TAG"};

    @Test
    public void firstRunChoosesLanguageRefreshesThenCountsDownBannerToMain() throws Exception {
        // A null language leaves it unchosen, so the first-run dialog is shown.
        SplashActivity splash = AppStart.launch(null);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("LanguageChooseDialog");
        // Back must not dismiss the dialog: it is still showing afterwards.
        dialog.getDialog().onBackPressed(); // the first run's choice can't be left out
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.layout_english).performClick();
        dialog.getDialog().findViewById(R.id.button_ok).performClick();
        assertEquals("en", LocaleManager.getLanguage());

        AppStart.idleUntil(() -> splash.binding.subtitle.getText().length() > 0);
        String countdown = splash.binding.subtitle.getText().toString();
        // Either 4 or 5 s is accepted, so the check does not depend on how far the 100 ms idle
        // steps have already moved the countdown.
        assertTrue(countdown, countdown.matches("Home screen in [45] s"));
        // The refresh has filled airports, countries, the last-update time and the fullscreen
        // banners.
        assertTrue(AirportsViewModel.store.toAirportMap().containsKey("SVX"));
        assertFalse(ReferenceRepository.INSTANCE.getCountries().isEmpty());
        assertTrue(RevisionRepository.INSTANCE.getLastUpdate() > 0);
        assertFalse(BannerCache.getInstance().getFullscreenBanners().isEmpty());
        for (String work : WORKS) {
            // Exactly one entry per unique name means the start enqueued each work once.
            assertEquals(work, 1, WorkManager.getInstance().getWorkInfosForUniqueWork(work).get().size());
        }

        // Waits for the countdown to end and start MainActivity.
        AppStart.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = AppStart.follow(splash, MainActivity.class);
        assertTrue(AppStart.shown(main) instanceof MainFragment);
    }

    @Test
    public void refreshErrorOpensErrorScreen() throws Exception {
        // FAILING is static and shared by every test, so the finally block clears it even when an
        // assertion fails.
        StubServer.FAILING.add("specialoffers/getSpecialOffers");
        try {
            SplashActivity splash = AppStart.launch(LocaleManager.ENGLISH);
            AppStart.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            ErrorActivity error = AppStart.follow(splash, ErrorActivity.class);
            // The splash finishes itself when it sends the user to the error screen.
            assertTrue(splash.isFinishing());
            // startsWith because more text may follow the fixed message.
            assertTrue(((TextView) error.findViewById(R.id.error_text)).getText().toString().startsWith(error.getString(R.string.error_activity_text)));
            error.findViewById(R.id.close_button).performClick();
            assertTrue(error.isFinishing());
        } finally {
            StubServer.FAILING.clear();
        }
    }

    @Test
    public void backgroundRefreshWorkersRunAgainstStandIn() throws Exception {
        AppStart.toMain();
        List<String> airports = new ArrayList<>(AirportsViewModel.store.toAirportMap().keySet());
        // Applies a change with an empty first list and every stored airport code in the second.
        // The final check expects the workers to bring all those codes back, and blockingAwait
        // waits until the change is done.
        AirportsViewModel.store.applyChanges(new JsonChangedAirportsResponse(Collections.emptyList(), airports)).blockingAwait();
        // Cleared so that only log entries written by the workers are checked at the end.
        ShadowLog.clear();

        CountDownLatch done = new CountDownLatch(WORKS.length);
        // The listener counts down once for each execution that ends, whatever its result.
        WorkManagerImpl.getInstance().getProcessor().addExecutionListener((id, reschedule) -> done.countDown());
        for (String work : WORKS) {
            // Takes the id of the single entry of each unique work and starts it at once, without
            // waiting for its schedule.
            UUID id = WorkManager.getInstance().getWorkInfosForUniqueWork(work).get().get(0).getId();
            WorkManagerImpl.getInstance().startWork(id.toString());
        }
        // The work manager reports on the main thread, so the looper must be idled for the latch
        // to reach zero.
        AppStart.idleUntil(() -> done.getCount() == 0); // the work manager reports on the main thread
        assertEquals(0, done.getCount());
        assertTrue(AirportsViewModel.store.toAirportMap().keySet().containsAll(airports));
        // An empty "Crashlytics" log shows that no worker reported a failure.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("Crashlytics")); // no worker reported a failure
    }
}
