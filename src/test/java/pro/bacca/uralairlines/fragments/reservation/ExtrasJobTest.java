/*
 * Runs a booking's extras on Robolectric. A booking is imported through the API and opened from
 * the reservation list. On a passenger's screen the test takes the ticket's .pkpass and the flight
 * times, adds a second bag, a seat and a pet to the basket, and pays on a payment page that fails
 * once and then succeeds. A second test opens a connecting booking and reads the wait at the
 * transfer, and a third checks that the bag notice survives a recreated activity. booking, open
 * and pay are the shared steps, and BillingSwitch decides whether the payment counts as paid.
 */
package pro.bacca.uralairlines.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.linearlistview.LinearListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.stream.IntStream;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.main.importTicketOrBooking.JsonImportTicketOrBookingRequest;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.base.ui.place.PlaceSeatView;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.reservation.baggage.ReservationBaggageDetailFragment;
import pro.bacca.uralairlines.fragments.reservation.detail.ReservationDetailFragment;
import pro.bacca.uralairlines.fragments.reservation.detail_passenger.ReservationDetailPassengerFragment;
import pro.bacca.uralairlines.fragments.reservation.flight_time.ReservationFlightTimeFragment;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.fragments.reservation.pets.ReservationPetsFragment;
import pro.bacca.uralairlines.fragments.reservation.place.detail.ReservationPlaceDetailFragment;
import pro.bacca.uralairlines.fragments.reservation.payment.ServicePaymentFailFragment;
import pro.bacca.uralairlines.fragments.reservation.payment.ServicesPaymentSuccessFragment;
import pro.bacca.uralairlines.fragments.reservation.payment.ServicesPurchaseFragment;
import pro.bacca.uralairlines.new_dialog.BaseDialog;
import pro.bacca.uralairlines.new_dialog.DialogFactory;
import stub.server.BillingSwitch;

@RunWith(RobolectricTestRunner.class)
public class ExtrasJobTest {

    @Test
    public void passengersSeeTimelineAddBagsPetAndSeatAndPay() throws Exception {
        MainActivity main = AppStart.toMain();
        ReservationDetailFragment detail = booking(main, "IVANOV", "QW7K2P");
        LinearListView passengers = detail.getView().findViewById(R.id.reservation_detail_passengers_list);
        // Waits until the passenger list shows IVANOVA, then until its progress bar is gone.
        Steps.await(() -> Steps.text(passengers, "IVANOVA"));
        AppStart.idleUntil(() -> detail.getView().findViewById(R.id.passengerListProgressBar).getVisibility() != View.VISIBLE);
        // Both passengers are drawn, one under the other; with nothing to pay there is no pay label.
        assertEquals(passengers.getWidth(), passengers.getChildAt(1).getWidth());
        assertFalse(detail.getView().findViewById(R.id.reservation_detail_pay_btn_text).isShown());
        // Opens passenger 0 of the booking.
        ReservationDetailPassengerFragment passenger = open(main, passengers, 0);
        assertFalse(passenger.getView().findViewById(R.id.reservation_detail_pay_btn_text).isShown());
        View first = passenger.getView().findViewById(R.id.reservation_detail_first_direction);
        // The ticket's .pkpass from the screen's menu, saved to Downloads and opened.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The action bar's more button opens the dialog that holds the .pkpass item.
        Steps.click(main.findViewById(R.id.action_bar_loyalty_more_button));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.reservation_detail_action_dialog_get_pkpass_btn));
        assertEquals("application/vnd.apple.pkpass", Steps.await(() -> shadowOf(main).peekNextStartedActivity()).getType());

        // The flight info row opens the times screen, whose text holds a flight number starting
        // with U6-. Back returns to the passenger.
        Steps.click(first.findViewById(R.id.flight_menu_info_container));
        ReservationFlightTimeFragment times = Steps.shown(main, ReservationFlightTimeFragment.class);
        assertNotNull(Steps.await(() -> Steps.text(times.getView(), "U6-")));
        main.onBackPressed();

        Steps.click(first.findViewById(R.id.flight_menu_bag_container));
        ReservationBaggageDetailFragment bags = Steps.shown(main, ReservationBaggageDetailFragment.class);
        View second = bags.getView().findViewById(R.id.reservation_baggage_chooser_second);
        // A middle-size second bag: the small and the middle size steps.
        Steps.click(second.findViewById(R.id.bag_chooser_up));
        Steps.click(second.findViewById(R.id.bag_chooser_up));
        Steps.click(bags.getView().findViewById(R.id.reservation_baggage_btn));
        // The one-time notice after the first bag choice.
        Steps.dismissDialog(main);
        Steps.shown(main, ReservationDetailPassengerFragment.class);
        Steps.click(first.findViewById(R.id.flight_menu_place_container));
        ReservationPlaceDetailFragment seats = Steps.shown(main, ReservationPlaceDetailFragment.class);
        // The first free seat: which seats others hold changes with the flight's date.
        PlaceSeatView seat = Steps.await(() -> Steps.find(seats.getView(), PlaceSeatView.class, s -> s.getPlace().isEmpty()));
        Steps.click(seat);
        // Confirms the chosen seat.
        Steps.click(seats.getView().findViewById(R.id.reservation_place_map_btn));
        // A paid seat goes into the basket with a notice.
        Steps.dismissDialog(main);
        Steps.shown(main, ReservationDetailPassengerFragment.class);
        // The passenger's pay button puts its extras in the booking's basket and returns to the
        // booking.
        Steps.click(passenger.getView().findViewById(R.id.reservation_detail_pay_btn));
        Steps.shown(main, ReservationDetailFragment.class);

        // A pet for the second passenger.
        ReservationDetailPassengerFragment other = open(main, passengers, 1);
        Steps.click(other.getView().findViewById(R.id.reservation_detail_first_direction).findViewById(R.id.flight_menu_pet_container));
        ReservationPetsFragment pets = Steps.shown(main, ReservationPetsFragment.class);
        ViewGroup kinds = pets.getView().findViewById(R.id.reservation_pets_types_container);
        // Waits until the second pet kind is drawn.
        Steps.await(() -> kinds.getChildAt(1));
        // Until the rules are accepted the pet kinds can't be chosen.
        Steps.click(kinds.getChildAt(1));
        // The tap before the rules check leaves Done disabled, and the same tap after the check
        // enables it.
        assertFalse(pets.getView().findViewById(R.id.reservation_pets_done_btn).isEnabled());
        Steps.click(pets.getView().findViewById(R.id.reservation_pets_rules_check));
        Steps.click(kinds.getChildAt(1));
        assertTrue(pets.getView().findViewById(R.id.reservation_pets_done_btn).isEnabled());
        Steps.click(pets.getView().findViewById(R.id.reservation_pets_done_btn));
        Steps.shown(main, ReservationDetailPassengerFragment.class);
        Steps.click(other.getView().findViewById(R.id.reservation_detail_pay_btn));
        Steps.shown(main, ReservationDetailFragment.class);
        // The second bag's steps (1 700 + 2 500), a pet (3 000) and a seat (700) are in the booking's basket.
        assertTrue(((TextView) detail.getView().findViewById(R.id.reservation_detail_pay_btn_text)).getText().toString().contains("7 900"));

        // Unpaid on the payment page: the fail screen; back to the booking, paid the second time: success.
        assertNotNull(pay(main, detail, ServicePaymentFailFragment.class));
        Steps.click(main.findViewById(R.id.returnToTicketButton));
        Steps.shown(main, ReservationDetailFragment.class);
        // Makes the payment succeed. The finally block turns it back off even if the checks fail,
        // so other tests start unpaid.
        BillingSwitch.setPaid(true);
        try {
            assertNotNull(pay(main, detail, ServicesPaymentSuccessFragment.class));
            // The backend records the booking with the same 7900 total the basket showed.
            assertTrue(Steps.backendLog().contains("booking QW7K2P, 7900 RUB"));
        } finally {
            BillingSwitch.setPaid(false);
        }
        // Back on the booking the extras show as paid: their prices, and the pet's kind.
        Steps.click(main.findViewById(R.id.returnToTicketButton));
        Steps.shown(main, ReservationDetailFragment.class);
        // first is read again from a newly opened passenger screen.
        first = open(main, passengers, 0).getView().findViewById(R.id.reservation_detail_first_direction);
        // 4 200 is the two size steps, 1 700 + 2 500.
        assertEquals("4 200 ₽", text(first, R.id.flight_menu_bag_second_value));
        assertEquals("700 ₽", text(first, R.id.flight_menu_place_second_value));
        main.onBackPressed();
        // The pet was added for passenger 1, so its values are read there.
        View pet = open(main, passengers, 1).getView().findViewById(R.id.reservation_detail_first_direction);
        assertEquals("Pet: Cat", text(pet, R.id.flight_menu_pet_first_value));
        assertEquals("3 000 ₽", text(pet, R.id.flight_menu_pet_second_value));
    }

    @Test
    public void connectingBookingShowsTheFlightMenusTitlesAndTheWaitAtTheTransfer() throws Exception {
        MainActivity main = AppStart.toMain();
        LinearListView passengers = booking(main, "SMIRNOVA", "KT3V8R").getView().findViewById(R.id.reservation_detail_passengers_list);
        Steps.await(() -> Steps.text(passengers, "SMIRNOVA"));
        // Opens passenger 0 of the connecting booking.
        View first = open(main, passengers, 0).getView().findViewById(R.id.reservation_detail_first_direction);
        // Each row of the flight's menu shows its title beside its values.
        assertTrue(Steps.text(first, main.getString(R.string.reservation_menu_flight_info)).getWidth() > 0);

        Steps.click(first.findViewById(R.id.flight_menu_info_container));
        ReservationFlightTimeFragment times = Steps.shown(main, ReservationFlightTimeFragment.class);
        // 262 lands at Domodedovo at 07:30 Moscow time, 177 leaves it at 10:40.
        TextView wait = Steps.await(() -> times.getView().findViewById(R.id.reservation_time_transfer_time));
        // 10:40 − 07:30 = 3 h 10 min.
        assertEquals("3 h 10 min", wait.getText().toString());
    }

    /** Adds the booking by surname and number, as its search does, and opens it from the reservation list. */
    private static ReservationDetailFragment booking(MainActivity main, String surname, String number) throws Exception {
        // Imports the booking through the API, then opens the reservations from the drawer.
        ApiProvider.INSTANCE.getMainApi().importTicketOrBooking(new JsonImportTicketOrBookingRequest(surname, number)).blockingAwait();
        ReservationListFragment list = (ReservationListFragment) Steps.drawer(main, R.id.menu_item_reservations);
        // The list lives in the child fragment tagged nextTab, and the wait ends once that
        // fragment has a view.
        View next = Steps.await(() -> list.getChildFragmentManager().findFragmentByTag("nextTab").getView());
        ListView rows = next.findViewById(R.id.reservation_list_list);
        // Index of the first row whose view shows the booking number. It is null while there is no
        // adapter or no match, so the wait goes on.
        int row = Steps.await(() -> IntStream.range(0, rows.getAdapter() == null ? 0 : rows.getAdapter().getCount())
                .filter(i -> Steps.text(rows.getAdapter().getView(i, null, rows), number) != null).boxed().findFirst().orElse(null));
        // The found row must not be marked cancelled.
        assertFalse(rows.getChildAt(row).findViewById(R.id.reservation_detail_item_canceled).isShown());
        Steps.row(rows, row);
        return Steps.shown(main, ReservationDetailFragment.class);
    }

    /** The first-bag notice, open as the screen turns, is made anew by the system with its content. */
    @Test
    public void bagNoticeOpenWhileTheScreenTurnsKeepsItsContent() throws Exception {
        MainActivity main = AppStart.toMain();
        // Shows the notice, then idles the main looper so it is attached before the activity is
        // recreated.
        DialogFactory.createBagChooseDialog(main).showDialog(main);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate returns a new MainActivity, and the notice is looked up again by its tag in
        // that activity's fragment manager.
        MainActivity turned = (MainActivity) AppStart.controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog notice = (BaseDialog) turned.getSupportFragmentManager().findFragmentByTag("BagChooseDialog");
        // One child in the content container means the content was put back.
        assertEquals(1, ((ViewGroup) notice.getView().findViewById(R.id.dialog_root_content)).getChildCount());
    }

    /** Opens passenger {@code i} of the booking; returns it once its flight's menu is drawn (airports loaded). */
    private static ReservationDetailPassengerFragment open(MainActivity main, LinearListView passengers, int i) throws Exception {
        // Waits for the passenger list to show again, as after a back press, before tapping row i.
        AppStart.idleUntil(() -> passengers.isShown());
        Steps.click(passengers.getChildAt(i));
        ReservationDetailPassengerFragment passenger = Steps.shown(main, ReservationDetailPassengerFragment.class);
        // Ready once the flight's menu root is shown.
        AppStart.idleUntil(() -> passenger.getView().findViewById(R.id.reservation_one_side_direction_menu_root).isShown());
        return passenger;
    }

    /**
     * Text of the TextView with that id under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Pay on the booking, the payment page reaches its end; returns the result screen of this type. */
    private static <T extends Fragment> T pay(MainActivity main, ReservationDetailFragment detail, Class<T> result) throws Exception {
        Steps.click(detail.getView().findViewById(R.id.reservation_detail_pay_btn));
        ServicesPurchaseFragment purchase = Steps.shown(main, ServicesPurchaseFragment.class);
        // The payment page is a WebView inside the purchase screen, and the form is the last URL
        // it loaded.
        WebView web = Steps.await(() -> (WebView) Steps.find(purchase.getView(), WebView.class));
        String form = Steps.await(() -> shadowOf(web).getLastLoadedUrl());
        // Hands the client a URL on the form's host with path stub/pay/end and no query, as if the
        // page had gone to its end.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Uri.parse(form).buildUpon().path("stub/pay/end").clearQuery().toString());
        // Waits for a child fragment of the requested type and returns it cast.
        return Steps.await(() -> result.cast(purchase.getChildFragmentManager().getFragments().stream().filter(result::isInstance).findFirst().orElse(null)));
    }
}
