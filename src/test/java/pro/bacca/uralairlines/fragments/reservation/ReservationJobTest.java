/*
 * Drives the bookings screens end to end in Robolectric. Two bookings are added through the search
 * screen: one by surname and number after a captcha, and one from a scanned boarding-pass text.
 * Both are then checked in the list's upcoming and past tabs, the past one is deleted from its
 * detail screen, and check-in is started from the list. Each step uses the Steps helpers: lambdas
 * return null until the view or value is ready, and Steps.shown hands back the fragment a tap
 * leads to, so each assertion reads the screen the previous step left open.
 */
package pro.bacca.uralairlines.fragments.reservation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.checkin.SelectFlightForCheckinFragment;
import pro.bacca.uralairlines.fragments.reservation.detail.ReservationDetailFragment;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.fragments.reservation.search.SearchReservationFragment;

@RunWith(RobolectricTestRunner.class)
public class ReservationJobTest {

    @Test
    public void bookingsAddedBySurnameAndByScanShowInTheirTabsAndThePastOneIsDeleted() throws Exception {
        MainActivity main = AppStart.toMain();
        // The test keeps this reference and reads the tabs from it each time a search returns to
        // the list.
        ReservationListFragment list = (ReservationListFragment) Steps.drawer(main, R.id.menu_item_reservations);

        SearchReservationFragment search = search(main);
        ((TextView) search.getView().findViewById(R.id.search_reservation_name)).setText("Sidorov");
        ((TextView) search.getView().findViewById(R.id.search_reservation_number)).setText("QW7K2P");
        // An unknown booking shows the error; after the third the stand-in asks for a captcha.
        for (int i = 0; i < 2; i++) {
            Steps.click(search.getView().findViewById(R.id.search_reservation_btn));
            // The latest dialog is null until the search answers, so the await returns once the
            // error dialog exists.
            AlertDialog error = Steps.await(() -> ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(shadowOf(error).getMessage().toString().contains("No booking"));
            error.dismiss();
            // Clearing the latest dialog makes the next pass wait for a new error instead of
            // finding this dismissed one.
            ShadowAlertDialog.reset();
        }
        // On this attempt no error dialog is checked; the captcha web view's loaded URL is awaited
        // instead.
        Steps.click(search.getView().findViewById(R.id.search_reservation_btn));
        WebView captcha = search.getView().findViewById(R.id.captchaWebView);
        String url = Steps.await(() -> shadowOf(captcha).getLastLoadedUrl());
        // The page is read and decoded as UTF-8 so that the digits in the element with id "code"
        // can be cut out of it by the regex below.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The user types the code shown; the page, answered, hands it to the app's script object.
        new URL(url + "&answer=" + page.replaceAll("(?s).*id=\"code\">(\\d+)<.*", "$1")).openStream().close();
        ((TextView) search.getView().findViewById(R.id.search_reservation_name)).setText("Ivanov");
        // This is the object the app exposed to the page's JavaScript under the name "captcha";
        // calling its submit method does what the answered page's script would do.
        Object bridge = shadowOf(captcha).getJavascriptInterface("captcha");
        Method submit = bridge.getClass().getMethod("submit", String.class);
        // setAccessible lets the reflective call through even when the bridge's class is not
        // public.
        submit.setAccessible(true);
        // submit runs after the surname was changed to Ivanov, so the search it triggers uses that
        // name with QW7K2P.
        submit.invoke(bridge, "");
        Steps.shown(main, ReservationListFragment.class);
        // A row showing QW7K2P proves the booking was found and saved into the list.
        assertNotNull(Steps.await(() -> Steps.text(list.getView(), "QW7K2P")));

        search = search(main);
        // The scanner hands back a boarding pass's bar code; its last field is the number.
        search.onActivityResult(0x0000c0de, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "M1PETROV/PETR         EPX4M9T SVXDMEU6 0261 100 PX4M9T"));
        // Nothing is typed here: the button is pressed right after the scan result was handed in.
        Steps.click(search.getView().findViewById(R.id.search_reservation_btn));
        Steps.shown(main, ReservationListFragment.class);
        Steps.click(list.getView().findViewById(R.id.reservation_list_past_btn));
        // The tab's view is awaited because the tab fragment may not have a view right after the
        // click.
        View pastTab = Steps.await(() -> list.getChildFragmentManager().findFragmentByTag("pastTab").getView());
        assertNotNull(Steps.await(() -> Steps.text(pastTab, "PX4M9T")));
        // The booking found by surname must not appear in the past tab.
        assertNull(Steps.text(pastTab, "QW7K2P"));

        ListView pastList = pastTab.findViewById(R.id.reservation_list_list);
        Steps.row(pastList, 0);
        Steps.shown(main, ReservationDetailFragment.class);
        Steps.click(main.findViewById(R.id.action_bar_loyalty_more_button));
        // The action bar's more button opens a dialog, and the delete button is taken from the
        // latest dialog shown.
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.reservation_action_dialog_delete_btn));
        Steps.shown(main, ReservationListFragment.class);
        // The app is run until PX4M9T leaves the past tab, so the assert after it checks a settled
        // list.
        AppStart.idleUntil(() -> Steps.text(pastTab, "PX4M9T") == null);
        assertNull(Steps.text(pastTab, "PX4M9T"));

        // Check-in from the booking's "register" button.
        Steps.click(list.getView().findViewById(R.id.reservation_list_next_btn));
        View nextTab = list.getChildFragmentManager().findFragmentByTag("nextTab").getView();
        Steps.row(nextTab.findViewById(R.id.reservation_list_list), 0);
        // Steps.shown returns the detail fragment, so its register button is found in that
        // fragment's own view.
        Steps.click(Steps.shown(main, ReservationDetailFragment.class).getView().findViewById(R.id.reservation_detail_register_btn_text));
        SelectFlightForCheckinFragment flights = Steps.shown(main, SelectFlightForCheckinFragment.class);
        // The list view is returned only once visible, so this waits for the check-in flights to
        // load; its first row must mention Moscow.
        ListView flightList = Steps.await(() -> flights.getView().findViewById(R.id.listview).getVisibility() == View.VISIBLE ? flights.getView().findViewById(R.id.listview) : null);
        assertNotNull(Steps.text(flightList.getAdapter().getView(0, null, flightList), "Moscow"));
    }

    /**
     * Opens a new search screen from the action bar; both searches in the test start here.
     */
    private static SearchReservationFragment search(MainActivity main) throws Exception {
        Steps.click(main.findViewById(R.id.actionbar_search_reservations));
        return Steps.shown(main, SearchReservationFragment.class);
    }
}
