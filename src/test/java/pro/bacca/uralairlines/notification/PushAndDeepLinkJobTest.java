package pro.bacca.uralairlines.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.deep_link.DeepLinkingActivity;
import pro.bacca.uralairlines.fragments.Steps;

/** Jobs 15 and 17: a push shown and opened on its screen, a deep link opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushAndDeepLinkJobTest {

    @Test
    public void schedulePushIsShownAndItsTapOpensTheSchedule() throws Exception {
        MainActivity main = AppStart.toMain();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("u6_push_type", "schedule");
        push.putExtra("alert", "New flights to Sochi");
        push.putExtra("ei", "E42");
        push.putExtra("u6_schedule_from", "SVX");
        main.sendBroadcast(push.setPackage(main.getPackageName()));
        Steps.await(() -> shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty() ? null : main);
        Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New flights to Sochi", shadowOf(shown).getContentText());

        // The tap starts the app on the schedule for the pushed route, with the push's engagement id.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Bundle extras = tap.getBundleExtra("mainActivityExtras");
        assertEquals("SHOW_SCHEDULE_FRAGMENT", extras.getString("action"));
        assertEquals("SVX", extras.getBundle("actionArgs").getString("initFromIata"));
        assertEquals("E42", extras.getString("evdenorEngagementId"));
    }

    @Test
    public void consultantDeepLinkOpensTheAppOnTheChat() throws Exception {
        AppStart.toMain();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("u6app://consultant"));
        DeepLinkingActivity deepLink = Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get();
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SHOW_CONSULTANT_FRAGMENT", next.getBundleExtra("mainActivityExtras").getString("action"));
    }
}
