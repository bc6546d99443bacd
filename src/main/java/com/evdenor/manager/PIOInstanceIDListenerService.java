package com.evdenor.manager;

import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * GCM instance ID listener class.
 * <p/>
 * <p/>Listens to token refresh callbacks and triggers the registration service to pick up the latest push token.
 */
public class PIOInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Handle token refresh received from Google Play Services.
     * <p/>Start the registration service to register a new GCM token.
     */
    @Override
    public void onTokenRefresh() {
        Logger.info("PIOIIDLS oTR Token refreshed");

        // Explicit intent for the registration service. 5000 is the job ID, and JobIntentService
        // requires it to stay the same for every enqueue to that service.
        Intent instanceIDIntent = new Intent(this, PIOGCMRegistrationIntentService.class);
        JobIntentService.enqueueWork(getApplicationContext(), PIOGCMRegistrationIntentService.class, 5000, instanceIDIntent);
    }
}
