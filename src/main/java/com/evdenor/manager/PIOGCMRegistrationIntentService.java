package com.evdenor.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets the device token for the project id ("sender"; absent on a token refresh, then the stored
 * one), stores it and schedules the registration with the push server. A failure is retried
 * through the RETRY broadcast with a doubling back-off.
 */
public class PIOGCMRegistrationIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Context context = getApplicationContext();
        EvdeNorManager.getInstance(context);
        String sender = intent.getStringExtra("sender");
        if (sender == null) {
            sender = EvdeNorConfig.INSTANCE.getProjectId();
        }
        try {
            String token = InstanceID.getInstance(context).getToken(sender, "GCM");
            Logger.info("PIOGCMRIS oHW token received");
            DeviceContextProvider.INSTANCE.setDeviceToken(token);
            DeviceContextProvider.INSTANCE.setBackOffTime(0);
            RegistrationManager.INSTANCE.scheduleEvdeNorRegistration();
        } catch (IOException e) {
            long backOff = Math.max(2 * DeviceContextProvider.INSTANCE.getBackOffTime(), 30000L);
            Logger.warning("PIOGCMRIS oHW token request failed, retrying in " + backOff + " ms: " + e.getMessage());
            DeviceContextProvider.INSTANCE.setBackOffTime(backOff);
            Intent retry = new Intent("com.evdenor.manager.push.intent.RETRY");
            retry.addCategory(context.getPackageName());
            retry.setPackage(context.getPackageName());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + backOff,
                    PendingIntent.getBroadcast(context, 0, retry, PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
