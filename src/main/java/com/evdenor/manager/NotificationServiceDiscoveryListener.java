package com.evdenor.manager;

import android.os.Bundle;

/**
 * Told which notification service ("GCM" or "ADM") was found, or why none was.
 */
public interface NotificationServiceDiscoveryListener {
    void onServiceDiscovered(String service);

    void onServiceDiscoveryFailed(Bundle reason);
}
