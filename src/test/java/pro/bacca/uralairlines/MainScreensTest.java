/*
 * Starts the app through AppStart.toMain, then checks which fragment each entry point puts on top,
 * as reported by AppStart.shown. Extras built by MainActivity.Builder are fed to freshly built
 * MainActivity instances, and the drawer is walked to About and Information. After every action
 * the main looper is idled, so fragment transactions commit before the top tag is read.
 */
package pro.bacca.uralairlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.uralairlines.fragments.about.AboutFragment;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment;
import pro.bacca.uralairlines.fragments.checkin.CheckInFragment;
import pro.bacca.uralairlines.fragments.information.InformationFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.fragments.main.MainFragment;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragment;
import pro.bacca.uralairlines.fragments.settings.SettingsFragment;

/** MainActivity's actions from an extras Bundle (pushes, deep links, the splash), about and information. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Test
    public void extrasActionsOpenTheirScreens() throws Exception {
        MainActivity main = AppStart.toMain();
        Bundle buy = new Bundle();
        buy.putString("initFromIata", "SVX");
        // This array and screens are paired by index, so a new action needs its fragment class at
        // the same position.
        MainActivity.Builder[] actions = {
                new MainActivity.Builder().showScheduleFragment(new Bundle()),
                new MainActivity.Builder().showBuyTicketFragment(buy),
                new MainActivity.Builder().showReservationList(),
                new MainActivity.Builder().showLogonFragment(),
                new MainActivity.Builder().showSearchFlightsForCheckin(new Bundle()),
                new MainActivity.Builder().showSettingsFragment(),
                new MainActivity.Builder().showMainFragment()};
        Class<?>[] screens = {ScheduleFragment.class, RtBuyTicketFragment.class, ReservationListFragment.class,
                RtLoyaltyLogonFragment.class, CheckInFragment.class, SettingsFragment.class, MainFragment.class};

        for (int i = 0; i < actions.length; i++) {
            Intent intent = new Intent(main, MainActivity.class).putExtras(actions[i].build());
            // Each action gets its own MainActivity built from the intent, so a screen opened by
            // one action is not on the stack for the next.
            MainActivity opened = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], AppStart.shown(opened).getClass());
        }
    }

    @Test
    public void aboutShowsTheVersionAndInformationOpensRulesAndAirportsPages() throws Exception {
        MainActivity main = AppStart.toMain();
        openFromDrawer(main, R.id.menu_item_about);
        assertEquals(AboutFragment.class, AppStart.shown(main).getClass());
        // The version text is expected to end with the same "1.0" that the request envelope
        // reports as client version.
        assertTrue(((TextView) main.findViewById(R.id.about_text)).getText().toString().endsWith("Version 1.0"));

        openFromDrawer(main, R.id.menu_item_information);
        assertEquals(InformationFragment.class, AppStart.shown(main).getClass());
        main.findViewById(R.id.view_rules).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call reads the intent
        // from the second click.
        assertEquals("http://www.carrier.example/mobile_app/rules/", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.view_airports).performClick();
        assertEquals("http://www.carrier.example/mobile_app/airports/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Finds the drawer group whose id equals the menu item id, so the item must be in the menu.
     * The list position adds the header count because ListView positions include header views; for
     * example, group 2 with one header is clicked at position 3.
     */
    private static void openFromDrawer(MainActivity main, int item) {
        ExpandableListView menu = main.findViewById(R.id.navmenuListView);
        int group = 0;
        while (menu.getExpandableListAdapter().getGroupId(group) != item) {
            group++;
        }
        menu.performItemClick(new View(main), group + menu.getHeaderViewsCount(), item);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
