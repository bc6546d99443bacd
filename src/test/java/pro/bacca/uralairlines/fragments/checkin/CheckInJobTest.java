/*
 * Walks check-in end to end against the stub backend: the drawer entry, then a booking lookup that
 * first fails on the surname and then succeeds. It goes on through the flight and passenger lists,
 * the seat map web view and its script bridge, the passenger data form, and the completion dialog
 * that e-mails the boarding pass. Each screen is waited for through Steps before it is used, since
 * loads finish asynchronously, and Steps.backendLog checks what the backend received.
 */
package pro.bacca.uralairlines.fragments.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.mytravels.MyBoardingPassesFragment;

@RunWith(RobolectricTestRunner.class)
public class CheckInJobTest {

    @Test
    public void checkInFromTheDrawerEndsOnBoardingPasses() throws Exception {
        MainActivity main = AppStart.toMain();
        CheckInFragment start = (CheckInFragment) Steps.drawer(main, R.id.menu_item_flight_registration);
        // This number with the first surname gets the backend's refusal; the same number with the
        // second surname below finds the flights.
        start.binding.numberField.setText("qw7k2p");
        start.binding.surnameField.setText("Sidorov");
        Steps.click(start.binding.nextButton);
        // An unknown booking: the stand-in's message shows on the screen.
        assertNotNull(Steps.await(() -> Steps.text(main.getWindow().getDecorView(), "No flights to check in")));
        start.binding.surnameField.setText("Ivanov");
        Steps.click(start.binding.nextButton);
        SelectFlightForCheckinFragment flights = Steps.shown(main, SelectFlightForCheckinFragment.class);
        // The list turns visible only once the flights have loaded, so the wait returns it ready
        // to read.
        ListView list = Steps.await(() -> flights.getView().findViewById(R.id.listview).getVisibility() == View.VISIBLE ? flights.getView().findViewById(R.id.listview) : null);
        assertNotNull(Steps.text(list.getAdapter().getView(0, null, list), "Moscow"));
        Steps.row(list, 0);

        SelectPassengersForCheckinFragment pax = Steps.shown(main, SelectPassengersForCheckinFragment.class);
        Steps.row(pax.getView().findViewById(R.id.listview), 0);
        Steps.click(pax.getView().findViewById(R.id.flight_to_rules_viewed));
        Steps.click(pax.getView().findViewById(R.id.checkin_next_button));

        SeatSelectionFragment seats = Steps.shown(main, SeatSelectionFragment.class);
        Steps.await(() -> Steps.text(seats.getView().findViewById(R.id.flight_to), "Moscow"));
        Steps.click(seats.getView().findViewById(R.id.checkin_change_seats_button));
        WebView web = seats.getView().findViewById(R.id.checkin_seatmap_webview);
        String productId = seats.registrationData.getPassengers().get(0).getProductId();
        // Firing page-finished makes the screen load a script call that selects the passenger by
        // product id on the map.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertEquals("javascript:selectPassenger('" + productId + "')", shadowOf(web).getLastLoadedUrl());
        // The page's script tells the bridge about the seat tapped.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // The bridge comes back as a plain Object, so its callback is called by reflection with
        // the product id and the seat.
        bridge.getClass().getMethod("onSeatSelectionChanged", String.class, String.class).invoke(bridge, productId, "12C");
        Steps.click(seats.getView().findViewById(R.id.checkin_seats_selected_button));
        assertEquals("12C", ((TextView) seats.getView().findViewById(R.id.seat_number)).getText().toString());
        // The rows rebuilt after the seat map still name the airports.
        assertNotNull(Steps.text(seats.getView().findViewById(R.id.flight_to), "Moscow"));
        Steps.click(seats.getView().findViewById(R.id.checkin_next_button));

        FillPassengerDataFragment fill = Steps.shown(main, FillPassengerDataFragment.class);
        // The register button is enabled only after its data loads; the assert repeats the
        // condition that was waited for.
        AppStart.idleUntil(() -> fill.registerButton.isEnabled());
        assertTrue(fill.registerButton.isEnabled());
        Steps.click(fill.registerButton);
        // The dialog is a child fragment of the form, so it is looked up there by type once it has
        // been added.
        CheckInCompleteDialog done = Steps.await(() -> (CheckInCompleteDialog) fill.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CheckInCompleteDialog).findFirst().orElse(null));
        assertTrue(Steps.backendLog().contains("12C"));
        ((TextView) done.dialogView.findViewById(R.id.email)).setText("ivanov@example.com");
        Steps.click(done.sendToEmailButton);
        MyBoardingPassesFragment passes = Steps.shown(main, MyBoardingPassesFragment.class);
        // The log records the e-mail send with the upper-cased surname, and after that the passes
        // screen lists the chosen seat.
        assertTrue(Steps.backendLog().contains("[IVANOV] e-mailed to ivanov@example.com"));
        assertNotNull(Steps.await(() -> Steps.text(passes.getView(), "12C")));
    }
}
