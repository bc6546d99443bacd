/*
 * Drives the ways the app is entered from outside, in Robolectric. A push broadcast becomes a
 * notification whose tap goes through SplashActivity to the schedule. u6app links go through
 * DeepLinkingActivity and SplashActivity to their screens. E-mail links go through the push SDK's
 * link activity, which asks the push server what to open. The follow helper chains these
 * activities and returns the fragment MainActivity shows, so each link test checks only that
 * fragment and its arguments. What to show travels to SplashActivity in the mainActivityExtras
 * bundle.
 */
package pro.bacca.uralairlines.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.evdenor.manager.NewSdkProcess;
import com.evdenor.manager.PIORsysLinkReceiverActivity;
import com.evdenor.manager.ShadowJobIntentServiceNow;
import com.evdenor.manager.ShadowPlayServicesAvailable;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.deep_link.DeepLinkingActivity;
import pro.bacca.uralairlines.fragments.Steps;
import pro.bacca.uralairlines.deep_link.DeepLinkWebViewActivity;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment;
import pro.bacca.uralairlines.fragments.checkin.CheckInFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.fragments.pickers.WebViewFragment;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragment;
import pro.bacca.uralairlines.search.FareOffer;
import stub.server.PushHandlers;
import stub.server.StubServer;

/** Jobs 15 and 17: a push shown and opened on its screen, a deep link opening its screen, e-mail links resolved. */
@RunWith(RobolectricTestRunner.class)
public class PushAndDeepLinkJobTest {

    @Test
    public void schedulePushIsShownAndItsTapOpensTheSchedule() throws Exception {
        MainActivity main = AppStart.toMain();
        // The intent carries the action used for cloud-messaging deliveries; setPackage below
        // keeps the broadcast inside the app.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("u6_push_type", "schedule");
        push.putExtra("alert", "New flights to Sochi");
        push.putExtra("ei", "E42");
        push.putExtra("u6_schedule_from", "SVX");
        main.sendBroadcast(push.setPackage(main.getPackageName()));
        // The notification is posted only after the broadcast is handled, so the list is polled
        // until it is non-empty.
        Steps.await(() -> shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty() ? null : main);
        Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New flights to Sochi", shadowOf(shown).getContentText());

        // The tap starts the app on the schedule for the pushed route, with the push's engagement id.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap's saved intent starts SplashActivity, not MainActivity; the push's fields travel
        // in the mainActivityExtras bundle.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Bundle extras = tap.getBundleExtra("mainActivityExtras");
        assertEquals("E42", extras.getString("evdenorEngagementId"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // The splash does its own work before handing on, so the app is run until it has started
        // its next activity.
        AppStart.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ScheduleFragment schedule = Steps.shown(AppStart.follow(splash, MainActivity.class), ScheduleFragment.class);
        // The pushed origin SVX reaches the schedule as its initFromIata argument.
        assertEquals("SVX", schedule.getArguments().getString("initFromIata"));
    }

    @Test
    public void consultantDeepLinkOpensTheAppOnTheChat() throws Exception {
        AppStart.toMain();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("u6app://consultant"));
        DeepLinkingActivity deepLink = Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get();
        // The consultant link is checked only up to the intent the link activity starts, with
        // SHOW_CONSULTANT_FRAGMENT as its action.
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SHOW_CONSULTANT_FRAGMENT", next.getBundleExtra("mainActivityExtras").getString("action"));
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        AppStart.toMain();
        assertTrue(follow("u6app://bookings") instanceof ReservationListFragment);
        // The booking number after checkin/ reaches CheckInFragment under the key b_n_k.
        assertEquals("QW7K2P", ((CheckInFragment) follow("u6app://checkin/QW7K2P")).getArguments().getString("b_n_k"));
        assertTrue(follow("u6app://profile") instanceof RtLoyaltyLogonFragment);
        Bundle schedule = follow("u6app://schedule?u6_schedule_from=SVX&u6_schedule_to=DME&u6_schedule_date_start=2027-01-10").getArguments();
        // u6_schedule_from, u6_schedule_to and u6_schedule_date_start map to initFromIata,
        // initToIata and initDateStart; initDateStart is read with get, so the check passes
        // whatever its type as long as its text is 2027-01-10.
        assertEquals("SVX DME 2027-01-10", schedule.getString("initFromIata") + " " + schedule.getString("initToIata") + " " + schedule.get("initDateStart"));
        // The search link's two airports arrive as a FareOffer stored under the argument key
        // condition.
        FareOffer search = (FareOffer) ((RtBuyTicketFragment) follow("u6app://search?u6_schedule_from=SVX&u6_schedule_to=DME")).getArguments().getSerializable("condition");
        assertEquals("SVX DME", search.getFromAirport().getIata() + " " + search.getToAirport().getIata());
        // The page parameter reaches the web view fragment unchanged as its url argument.
        assertEquals("https://www.airline.example/news", ((WebViewFragment) follow("u6app://web-source?page=https://www.airline.example/news")).getArguments().getString("url"));
        // Discounts open their page in the app's own web view, straight from the link.
        Intent discounts = shadowOf(open("u6app://discounts?URL=https://www.airline.example/sale")).getNextStartedActivity();
        // Discounts leave the usual chain here and start DeepLinkWebViewActivity instead of
        // SplashActivity.
        assertEquals(DeepLinkWebViewActivity.class.getName(), discounts.getComponent().getClassName());
        DeepLinkWebViewActivity web = Robolectric.buildActivity(DeepLinkWebViewActivity.class, discounts).setup().get();
        WebView page = web.findViewById(R.id.webView);
        assertEquals("https://www.airline.example/sale", shadowOf(page).getLastLoadedUrl());
        // In that page another page stays there; a link of the app opens it on its screen.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false tells the web view to load the page itself, so an ordinary page stays in the app's
        // web view.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://www.airline.example/terms"));
        // true means the client handled the link: it starts the app with SHOW_RESERVATION_LIST and
        // finishes the web activity, as the next two asserts check.
        assertTrue(client.shouldOverrideUrlLoading(page, "u6app://bookings"));
        assertEquals("SHOW_RESERVATION_LIST", shadowOf(web).getNextStartedActivity().getBundleExtra("mainActivityExtras").getString("action"));
        assertTrue(web.isFinishing());
    }

    @Test
    @Config(shadows = {ShadowPlayServicesAvailable.class, ShadowJobIntentServiceNow.class},
            instrumentedPackages = {"android.support.v4.app", "com.google.android.gms.common"})
    public void emailLinksOpenTheAppsScreenOrWithNoAppLinkTheWebPage() throws Exception {
        // The push SDK is started before the app is opened in this test.
        NewSdkProcess.start();
        MainActivity main = AppStart.toMain();
        PushHandlers.placeLink("E-5", "u6app://bookings", "https://www.airline.example/bookings");
        // E-5 has both an app link and a web page, E-6 only a web page; emailLink later asks the
        // push server to resolve these ids.
        PushHandlers.placeLink("E-6", null, "https://www.airline.example/offers/spring");
        Intent app = emailLink("E-5");
        // The app link is targeted at this app's own package, and its data is then followed as a
        // deep link.
        assertEquals(main.getPackageName(), app.getPackage());
        assertTrue(follow(app.getDataString()) instanceof ReservationListFragment);

        // With no app link the web page opens in whichever app the user browses with.
        Intent web = emailLink("E-6");
        // A null package leaves the choice of browser to Android.
        assertEquals(null, web.getPackage());
        assertEquals("https://www.airline.example/offers/spring", web.getDataString());
    }

    /** The e-mail link opened as Android does, in the push SDK's link activity; what it opens once the push server resolved the link. */
    private static Intent emailLink(String id) throws Exception {
        // The link is built on StubServer's base URL and carries the e-mail id in the _ei_
        // parameter.
        Uri link = Uri.parse(StubServer.shared().baseUrl() + "push/pub/acc?_ri_=R-1&_ei_=" + id);
        PIORsysLinkReceiverActivity receiver = Robolectric.buildActivity(PIORsysLinkReceiverActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The receiver starts an activity only after the server answers, so the app is run until
        // something is started; peek leaves that intent for getNextStartedActivity below.
        AppStart.idleUntil(() -> shadowOf(receiver).peekNextStartedActivity() != null);
        Intent opened = shadowOf(receiver).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened;
    }

    /**
     * Builds and runs DeepLinkingActivity on a VIEW intent for the link; the intents it starts
     * stay on its shadow for the caller to read.
     */
    private static DeepLinkingActivity open(String link) {
        return Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /** The link followed through the splash into the app; the screen it shows. */
    private static android.support.v4.app.Fragment follow(String link) throws Exception {
        SplashActivity splash = AppStart.follow(open(link), SplashActivity.class);
        // The splash hands on after its own work, so the app is run until it has started
        // MainActivity.
        AppStart.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = AppStart.follow(splash, MainActivity.class);
        // Asking for the base Fragment class returns whichever fragment is shown, so callers cast
        // it to the screen they expect.
        return Steps.shown(main, android.support.v4.app.Fragment.class);
    }
}
