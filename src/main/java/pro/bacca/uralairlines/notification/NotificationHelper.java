package pro.bacca.uralairlines.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.evdenor.manager.EvdeNorManager;

import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.AppPreferences;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.SplashActivity;

/**
 * Shows pushes as notifications whose tap starts the app on the screen they name, and keeps the
 * user's push on/off switch. Nothing is shown while pushes are switched off.
 */
public class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();
    private static final String CHANNEL_ID = "default";
    private static final String PUSH_ENABLED_KEY = "push_enabled";

    public static NotificationHelper getInstance(Context context) {
        return INSTANCE;
    }

    /** Creates the notification channel where the platform has them; returns its id or "none". */
    public static String createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return "none";
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        return CHANNEL_ID;
    }

    public static NotificationContent buildContent(Context context, String alert) {
        return new NotificationContent(context.getString(R.string.app_name), alert);
    }

    public boolean isPushEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getBoolean(PUSH_ENABLED_KEY, true);
    }

    public void setPushEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putBoolean(PUSH_ENABLED_KEY, enabled).apply();
    }

    /** A tap opens the app on the screen that the builder names, with the push's engagement id. */
    public void showFromMain(NotificationContent content, MainActivity.Builder screen, String engagementId) {
        show(content, SplashActivity.createIntent(App.getAppContext(), screen.setEvdenorEngagementId(engagementId).build()));
    }

    /** A tap opens the main screen and hands every push extra on to the app. */
    public void showEvdeNor(NotificationContent content, Bundle extras) {
        Bundle mainExtras = new MainActivity.Builder().showMainFragment()
                .setEvdenorEngagementId(extras.getString(EvdeNorManager.EVENT_KEY)).build();
        Intent intent = SplashActivity.createIntent(App.getAppContext(), mainExtras);
        intent.putExtras(extras);
        show(content, intent);
    }

    /** A tap opens the consultant chat. */
    public void showConsultant(NotificationContent content, String engagementId) {
        showFromMain(content, new MainActivity.Builder().showConsultantFragment(), engagementId);
    }

    private void show(NotificationContent content, Intent intent) {
        if (!isPushEnabled()) return;
        Context context = App.getAppContext();
        AppPreferences prefs = App.getAppComponents();
        intent.putExtra("evdeNorLaunchSource", "pushNotification"); // the push SDK counts a push app open
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent tap = PendingIntent.getActivity(context, prefs.nextSplashPendingIntentCode(), intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(content.getTitle())
                .setContentText(content.getText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content.getText()))
                .setAutoCancel(true)
                .setContentIntent(tap);
        NotificationManagerCompat.from(context).notify(prefs.nextNotificationId(), builder.build());
    }
}
