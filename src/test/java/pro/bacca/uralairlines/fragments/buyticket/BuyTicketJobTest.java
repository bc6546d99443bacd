package pro.bacca.uralairlines.fragments.buyticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.fragments.buyticket.payment.PaymentFailFragment;
import pro.bacca.uralairlines.fragments.buyticket.payment.PaymentSuccessFragment;
import pro.bacca.uralairlines.fragments.buyticket.payment.RtPaymentFragment;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyAccountTest;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.fragments.payment.BrowserPaymentFragment;
import pro.bacca.uralairlines.fragments.pickers.AirportPickerFragment;
import stub.server.BillingSwitch;

/**
 * Buying a ticket from the drawer: airports, date, search, fare, terms, passenger, payer, booking,
 * the payment page; unpaid it ends on the fail screen, paid (set by the test) on the success screen.
 * Passengers flying abroad get the international passport and are asked for its expiry date.
 * Leaving the app on a search or payment screen leaves a reminder that brings the user back there.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketJobTest {

    @After
    public void unpaid() {
        BillingSwitch.setPaid(false);
    }

    @Test
    public void searchToBookingThenPaymentEndsOnFailUnpaidAndOnSuccessPaid() throws Exception {
        MainActivity main = AppStart.toMain();
        RtPaymentFragment payment = book(main, false);
        WebView page = payment.getView().findViewById(R.id.paymentFormWebView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/stub/pay?orderId="));
        // Leaving the app on the payment page: its reminder, when tapped, reopens the payment.
        MainActivity again = reminderTapped(main, "SHOW_PAYMENT_FRAGMENT");
        Fragment fail = finishPayment(Steps.shown(again, RtPaymentFragment.class), PaymentFailFragment.class);
        assertEquals(main.getString(R.string.payment_fragment_error_payment_failed),
                ((TextView) fail.getView().findViewById(R.id.error_text)).getText().toString());

        // Paid in the browser after the payment page's secure connection failed, the passenger
        // picked from the one the first booking saved, by a member logged on with no PIN set:
        // the payer screen goes straight to the payment page.
        BillingSwitch.setPaid(true);
        String card = LoyaltyAccountTest.member("payer.member@example.org", "pay111");
        LoyaltyAccountTest.logIn((RtLoyaltyLogonFragment) Steps.drawer(again, R.id.menu_item_my_profile), card, "pay111");
        Steps.shown(again, LoyaltyMainFragment.class);
        RtPaymentFragment paid = book(again, true);
        page = child(paid).getView().findViewById(R.id.paymentFormWebView);
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, "ssl", shadowOf(page).getLastLoadedUrl());
        Fragment browser = shown(paid, BrowserPaymentFragment.class);
        Steps.click(browser.getView().findViewById(R.id.openBrowserButton));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(again).getNextStartedActivity().getAction());
        Fragment success = shown(paid, PaymentSuccessFragment.class);
        assertTrue(((TextView) success.getView().findViewById(R.id.textview_booking_number)).getText().length() > 0);
    }

    @Test
    public void searchReminderCancelledOnReturnAndItsTapOpensTheSearchOfTheRoute() throws Exception {
        MainActivity main = AppStart.toMain();
        search(main, "Ekaterinburg", "SVX", "Moscow", "DME", 1);
        AppStart.controller.pause().stop();
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        AppStart.controller.restart().resume();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        RtBuyTicketFragment form = Steps.shown(reminderTapped(main, "SHOW_BUY_TICKET_FRAGMENT"), RtBuyTicketFragment.class);
        Notification reminder = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertTrue(shadowOf(reminder).getContentText().toString().contains("Ekaterinburg"));
        assertEquals("SVX", form.fromAirportPicker.getAirport().getIata());
        assertEquals("DME", form.toAirportPicker.getAirport().getIata());
    }

    @Test
    public void twoPassengersAbroadGetTheInternationalPassportAndGiveItsExpiryDate() throws Exception {
        MainActivity main = AppStart.toMain();
        toPassengers(main, search(main, "Moscow", "ZIA", "Prague", "PRG", 2), true);
        for (String[] names : new String[][] {{"NOVAK", "JAN"}, {"NOVAKOVA", "JANA"}}) {
            // Ten digits typed: the passport's length limit keeps nine.
            View form = passenger(main, names[0], names[1], "7234567890");
            assertEquals(main.getString(R.string.document_type_foreign_passport), ((TextView) form.findViewById(R.id.document_type)).getText().toString());
            assertEquals(View.VISIBLE, form.findViewById(R.id.expires).getVisibility());
            Steps.click(form.findViewById(R.id.next));
            assertEquals("Please check the field: Valid until", ShadowToast.getTextOfLatestToast());
            pickDate(form.findViewById(R.id.expires), 2030, 0, 1);
            Steps.click(form.findViewById(R.id.next));
        }
        Steps.shown(main, PayerInfoFragment.class);
    }

    /**
     * Leaves the app (stops the activity), fires the reminder it scheduled, taps the notification
     * (checking it opens the screen of action {@code expected}); returns the app it starts.
     */
    private static MainActivity reminderTapped(MainActivity main, String expected) throws Exception {
        AppStart.controller.pause().stop();
        shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(expected, tap.getBundleExtra("mainActivityExtras").getString("action"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        AppStart.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return AppStart.follow(splash, MainActivity.class);
    }

    /** From the drawer to the search results: adults on the first Friday ten days on; returns the first trip's row. */
    private static View search(MainActivity main, String fromCity, String from, String toCity, String to, int adults) throws Exception {
        RtBuyTicketFragment search = (RtBuyTicketFragment) Steps.drawer(main, R.id.menu_item_ticket_search);
        pickAirport(main, search.fromAirportPicker, fromCity, from);
        pickAirport(main, search.toAirportPicker, toCity, to);
        for (int i = 1; i < adults; i++) {
            Steps.click(search.getView().findViewById(R.id.adultsNumberPicker).findViewById(R.id.incrementButton));
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) { // Moscow Zhukovsky - Prague flies on Mondays and Fridays
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        pickDate(search.directFlightDatePicker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Steps.click(search.searchButton);

        RtTicketSearchResultsFragment results = Steps.shown(main, RtTicketSearchResultsFragment.class);
        ListView trips = Steps.await(() -> results.listview.getVisibility() == View.VISIBLE ? results.listview : null);
        return trips.getAdapter().getView(0, null, trips);
    }

    /** From the search to the payment page: one adult who pays, typed in or, {@code saved}, filled in from an earlier booking. */
    private static RtPaymentFragment book(MainActivity main, boolean saved) throws Exception {
        toPassengers(main, search(main, "Ekaterinburg", "SVX", "Moscow", "DME", 1), false);
        View form = saved ? Steps.shown(main, PassengerInfoFragment.class).getView() : passenger(main, "IVANOV", "IVAN", "6500123456");
        if (saved) {
            assertEquals("IVANOV 6500123456", ((TextView) form.findViewById(R.id.surname)).getText() + " "
                    + ((TextView) form.findViewById(R.id.document_number)).getText());
            ((CheckBox) form.findViewById(R.id.confirm)).setChecked(true);
        }
        Steps.click(form.findViewById(R.id.next));

        PayerInfoFragment payer = Steps.shown(main, PayerInfoFragment.class);
        payer.viewPhone_.setText("+79001234567");
        payer.viewEmail_.setText("ivan@example.com");
        payer.agreementCheckBox.setChecked(true);
        Steps.click(payer.getView().findViewById(R.id.buyTicketsButton));
        return Steps.shown(main, RtPaymentFragment.class);
    }

    /** From a trip's row to the first passenger form: its first fare (the visa warning confirmed), the terms accepted. */
    private static void toPassengers(MainActivity main, View trip, boolean visa) throws Exception {
        Steps.click(trip.findViewById(R.id.expandButton));
        Steps.click(trip.findViewById(R.id.selectFareButton));
        if (visa) {
            Steps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        RtTripDetailsFragment details = Steps.shown(main, RtTripDetailsFragment.class);
        details.acceptTermsCheckbox.setChecked(true);
        Steps.click(details.getView().findViewById(R.id.buyTicketsButton));
    }

    /** Waits for the passenger form on top to show its document type and fills it in (born 5 May 1980); returns its view. */
    private static View passenger(MainActivity main, String surname, String name, String number) throws Exception {
        View form = Steps.shown(main, PassengerInfoFragment.class).getView();
        TextView type = form.findViewById(R.id.document_type);
        Steps.await(() -> type.getText().length() > 0 ? type : null);
        ((EditText) form.findViewById(R.id.surname)).setText(surname);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        pickDate(form.findViewById(R.id.birth_date), 1980, 4, 5);
        ((EditText) form.findViewById(R.id.document_number)).setText(number);
        ((CheckBox) form.findViewById(R.id.confirm)).setChecked(true);
        return form;
    }

    /** Types the city in the picker's search field and taps the airport's row. */
    private static void pickAirport(MainActivity main, View picker, String city, String iata) throws Exception {
        Steps.click(picker);
        AirportPickerFragment airports = Steps.shown(main, AirportPickerFragment.class);
        ((EditText) airports.getView().findViewById(R.id.search_view)).setText(city);
        ListView list = airports.getView().findViewById(R.id.listview);
        Integer row = Steps.await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (iata.equals(((Airport) list.getAdapter().getItem(i)).getIata())) {
                    return i;
                }
            }
            return null;
        });
        Steps.row(list, row);
    }

    /** Taps the date field and sets the date in the system date dialog it opens (month from 0). */
    private static void pickDate(View field, int year, int month, int day) {
        Steps.click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        Steps.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The payment page reaches its end address; returns the result screen the payment screen then shows. */
    private static Fragment finishPayment(RtPaymentFragment payment, Class<? extends Fragment> result) throws Exception {
        WebView page = child(payment).getView().findViewById(R.id.paymentFormWebView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, child(payment).getArguments().getString("endUrl"));
        return shown(payment, result);
    }

    /** Waits for the payment screen to show a step of this type; returns it. */
    private static Fragment shown(RtPaymentFragment payment, Class<? extends Fragment> step) throws Exception {
        return Steps.await(() -> step.isInstance(child(payment)) && child(payment).getView() != null ? child(payment) : null);
    }

    private static Fragment child(RtPaymentFragment payment) {
        return payment.getChildFragmentManager().findFragmentById(R.id.paymentFragmentContent);
    }
}
