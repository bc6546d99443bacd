package com.evdenor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tapped push notification: keeps the push's engagement id and starts the app's
 * launcher activity with the push extras, marked as launched from a push.
 */
public class EvdeNorActivityLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        EngagementManager.getInstance(getApplicationContext()).storeEngagementFromIntent(intent);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            if (intent.getExtras() != null) {
                launch.putExtras(intent.getExtras());
            }
            launch.putExtra("evdeNorLaunchSource", "pushNotification");
            startActivity(launch);
        }
        finish();
    }
}
