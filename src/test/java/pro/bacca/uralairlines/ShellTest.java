/*
 * UI tests of the app's shell, each starting through AppStart, either with toMain or with launch
 * when the splash itself is under test. They drive screens with clicks, with real touch events
 * through tap, and with Steps helpers. The main looper is idled after each action so transactions
 * and dialogs settle before a check. The checks go through AppStart.shown, the navigator's back
 * stack, the fragment state store and the toolbar title. mailings reopens Settings and waits for
 * its rows, so that a check sees what was saved rather than what is still on screen.
 */
package pro.bacca.uralairlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment;
import pro.bacca.uralairlines.fragments.checkin.CheckInFragment;
import pro.bacca.uralairlines.fragments.contacts.ContactsFragment;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyAccountTest;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.fragments.main.MainFragment;
import pro.bacca.uralairlines.fragments.onlinechart.OnlineChartFragment;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragment;
import pro.bacca.uralairlines.fragments.settings.SettingsFragment;
import pro.bacca.uralairlines.navmenu.NavigationMenu;
import pro.bacca.uralairlines.navmenu.NavigationMenuAdapter;
import pro.bacca.uralairlines.notification.NotificationHelper;
import pro.bacca.uralairlines.preferences.LocaleManager;

/** Job 2: the main screen's tiles, the drawer, settings (push, mailings, language) and titles of screens opened at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShellTest {

    @Test
    public void drawerItemsOpenTheirScreensAndMainGoesHome() throws Exception {
        MainActivity main = AppStart.toMain();
        ExpandableListView menu = main.findViewById(R.id.navmenuListView);
        NavigationMenuAdapter adapter = (NavigationMenuAdapter) menu.getExpandableListAdapter();

        // Loops over every group the adapter has, so a new drawer item is checked without editing
        // the test. Each click starts from whatever the previous item left on top.
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            NavigationMenu.MenuItem item = adapter.getGroupItem(group);
            menu.performItemClick(new View(main), group + menu.getHeaderViewsCount(), item.getId());
            shadowOf(Looper.getMainLooper()).idle();

            // createScreen builds an instance only to compare classes; null marks the item that
            // shows the main screen.
            ToolbarFragment screen = item.createScreen();
            // A screen opens above the main one; the main item leaves the main screen alone.
            assertEquals(item.getTitle(), screen == null ? MainFragment.class : screen.getClass(), AppStart.shown(main).getClass());
            // A size of 1 means only the main screen, and 2 means main plus the opened screen.
            // Because each item in turn expects 2, opening a drawer item replaces the screen
            // opened before it instead of stacking on it.
            assertEquals(item.getTitle(), screen == null ? 1 : 2, main.getNavigator().getBackStackSize());
            // About shows the app's version; Information's rows open the carrier's pages.
            if (item.getId() == R.id.menu_item_about) {
                assertTrue(((TextView) main.findViewById(R.id.about_text)).getText().toString().contains("Version 1.0"));
            } else if (item.getId() == R.id.menu_item_information) {
                main.findViewById(R.id.view_rules).performClick();
                // Only the path is checked, so the host may change without breaking the test.
                assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/mobile_app/rules/"));
            }
        }
    }

    /** An object a screen shares through the store goes when that screen closes. */
    @Test
    public void tilesOpenTheirScreensAndBackReturnsToMain() throws Exception {
        MainActivity main = AppStart.toMain();
        int[] tiles = {R.id.tickets_search_button, R.id.schedule_search_button, R.id.checkin_button,
                R.id.online_tab_button, R.id.lk_button, R.id.contacts_button};
        // This array is paired by index with tiles.
        Class<?>[] screens = {RtBuyTicketFragment.class, ScheduleFragment.class, CheckInFragment.class,
                OnlineChartFragment.class, ReservationListFragment.class, ContactsFragment.class};

        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], AppStart.shown(main).getClass());
            // saveState ties an object to the screen on top and returns a UUID key; reading it
            // back at once proves the key works while the screen is open.
            UUID shared = main.getFragmentStateStore().saveState(AppStart.shown(main), "passengers");
            assertEquals("passengers", main.getFragmentStateStore().getState(shared));

            // Back pops the opened screen; the null below shows that the shared object was dropped
            // together with its screen.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MainFragment.class, AppStart.shown(main).getClass());
            assertNull(main.getFragmentStateStore().getState(shared));
        }
    }

    /** Settings: a tap on push's switch turns it off only after its confirm dialog and on at once; the language switch restarts the app. */
    @Test
    public void settingsSwitchPushAndRestartInRussian() throws Exception {
        MainActivity main = AppStart.toMain();
        ExpandableListView menu = main.findViewById(R.id.navmenuListView);
        // The same linear search as in the other tests: the Settings item must be in the drawer.
        int settings = 0;
        while (menu.getExpandableListAdapter().getGroupId(settings) != R.id.menu_item_settings) {
            settings++;
        }
        menu.performItemClick(new View(main), settings + menu.getHeaderViewsCount(), R.id.menu_item_settings);
        shadowOf(Looper.getMainLooper()).idle();

        View pushSwitch = main.findViewById(R.id.push_notification_view).findViewById(R.id.checkbox);
        // A touch through the window, not performClick. The first tap on an enabled switch only
        // opens the confirm dialog, so push stays enabled until OK is pressed.
        tap(pushSwitch);
        assertTrue(NotificationHelper.INSTANCE.isPushEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertFalse(NotificationHelper.INSTANCE.isPushEnabled());
        // Turning push on needs no confirmation: the state flips with the tap alone.
        tap(pushSwitch);
        assertTrue(NotificationHelper.INSTANCE.isPushEnabled());

        // Choosing Russian and confirming restarts the app, so MainActivity is expected to start
        // SplashActivity.
        main.findViewById(R.id.view_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_russian).performClick();
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SplashActivity splash = AppStart.follow(main, SplashActivity.class);
        // AppStart.idle runs 50 steps of 100 ms on the main clock, 5 s in all, so the refresh and
        // the countdown end before MainActivity is followed.
        AppStart.idle();
        MainActivity restarted = AppStart.follow(splash, MainActivity.class);

        // After the restart Settings is still on top, and its title is now the Russian one.
        assertEquals(SettingsFragment.class, AppStart.shown(restarted).getClass());
        assertEquals("Настройки", title(restarted));
    }

    /** Logged on, a tap switches a mailing off; Save sends it and Settings opened again shows it. */
    @Test
    public void memberSwitchesAMailingOffAndSavesIt() throws Exception {
        MainActivity main = AppStart.toMain();
        // member creates a loyalty account with this e-mail and password and returns its card
        // number; logIn uses the logon screen opened from the drawer.
        String card = LoyaltyAccountTest.member("mailings.member@example.org", "mail11");
        LoyaltyAccountTest.logIn((RtLoyaltyLogonFragment) Steps.drawer(main, R.id.menu_item_my_profile), card, "mail11");
        Steps.shown(main, LoyaltyMainFragment.class);

        // The first row must be the "Company news" mailing; the tap unchecks it.
        View news = mailings(main).getChildAt(0);
        assertEquals("Company news", ((TextView) news.findViewById(R.id.title)).getText().toString());
        tap(news.findViewById(R.id.checkbox));
        Steps.click(main.findViewById(R.id.save_button));
        // Saving is done once an AlertDialog is the latest dialog; "saved" only serves as the
        // non-null result that ends await.
        Steps.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? "saved" : null);

        // Settings is opened again so its rows are rebuilt from saved data. Row 0 is off and row 1
        // still on, so only the tapped mailing changed.
        RecyclerView again = mailings(main);
        assertFalse(((CheckBox) again.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) again.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
    }

    /** The splash banner's link opens the ticket search over the main screen, under its own title. */
    @Test
    public void splashBannerOpensTicketSearchUnderItsTitle() throws Exception {
        // launch rather than toMain, because the banner must be clicked before its countdown
        // starts MainActivity.
        SplashActivity splash = AppStart.launch(LocaleManager.ENGLISH);
        // A non-empty subtitle means the refresh finished and the banner with its countdown is
        // showing.
        AppStart.idleUntil(() -> splash.binding.subtitle.getText().length() > 0);
        splash.binding.logo.performClick();
        MainActivity main = AppStart.follow(splash, MainActivity.class);
        assertEquals(RtBuyTicketFragment.class, AppStart.shown(main).getClass());
        assertEquals("Ticket search", title(main));
    }

    /** Opens Settings from the drawer; returns its mailing list once its rows show. */
    private static RecyclerView mailings(MainActivity main) throws Exception {
        View settings = Steps.drawer(main, R.id.menu_item_settings).getView();
        // Takes the first RecyclerView under the Settings view; await returns it once at least one
        // row is laid out.
        RecyclerView list = (RecyclerView) Steps.find(settings, RecyclerView.class);
        return Steps.await(() -> list.getChildCount() > 0 ? list : null);
    }

    /** A finger's tap on the middle of {@code v}, delivered to its window. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is in window coordinates; for example, a 200×40 view at (20, 100) is tapped
        // at (120, 120).
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Events go to the root view, so they pass through normal hit testing as a finger's would.
        // The up event comes 50 ms after the down event at the same point, so it counts as a tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toolbar's title, or null while it shows the logo. */
    private static String title(MainActivity main) {
        TextView title = main.findViewById(R.id.actionbarModuleTitle);
        // The title view is hidden while the toolbar shows the logo, hence null.
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
    }
}
