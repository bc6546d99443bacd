package com.evdenor.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the RETRY broadcast sent after a failed token request and schedules the registration
 * again.
 */
public class EvdeNorBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.evdenor.manager.push.intent.RETRY".equals(intent.getAction())) {
            Logger.info("PIOBR oR retrying registration");
            EvdeNorManager.getInstance(context).scheduleRegistration();
        }
    }
}
