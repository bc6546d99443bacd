/*
 * Broadcast receiver that logs the received intent and forwards it to the connectivity monitor,
 * which then notifies its listeners.
 */
package com.evdenor.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.verbose("PIOCR oR Dumping Intent...");
        Utils.dumpIntent(intent);
        ConnectivityMonitor.INSTANCE.notifyConnectivityChange(intent);
    }
}
