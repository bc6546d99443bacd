package pro.bacca.uralairlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.store.repository.ReferenceRepository;
import pro.bacca.nextVersion.core.store.repository.RevisionRepository;
import pro.bacca.uralairlines.fragments.main.MainFragment;
import pro.bacca.uralairlines.g.BannerCache;
import pro.bacca.uralairlines.preferences.LocaleManager;

/** The start from the launcher icon: App, SplashActivity with its refresh, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunChoosesLanguageRefreshesThenCountsDownBannerToMain() throws Exception {
        SplashActivity splash = AppStart.launch(null);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("LanguageChooseDialog");
        dialog.getDialog().findViewById(R.id.layout_english).performClick();
        dialog.getDialog().findViewById(R.id.button_ok).performClick();
        assertEquals("en", LocaleManager.getLanguage());

        AppStart.idleUntil(() -> splash.binding.subtitle.getText().length() > 0);
        assertEquals("Home screen in 5 s", splash.binding.subtitle.getText().toString());
        assertTrue(AirportsViewModel.store.toAirportMap().containsKey("SVX"));
        assertFalse(ReferenceRepository.INSTANCE.getCountries().isEmpty());
        assertTrue(RevisionRepository.INSTANCE.getLastUpdate() > 0);
        assertFalse(BannerCache.getInstance().getFullscreenBanners().isEmpty());
        for (String work : new String[]{"DICTIONARIES", "BOOKINGS", "USER_INFO", "BOARDING_DATA"}) {
            assertEquals(work, 1, WorkManager.getInstance().getWorkInfosForUniqueWork("SCHEDULED_UPDATE_TAG_" + work).get().size());
        }

        AppStart.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = AppStart.follow(splash, MainActivity.class);
        assertTrue(AppStart.shown(main) instanceof MainFragment);
    }
}
