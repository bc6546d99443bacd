/*
 * Every isGooglePlayServicesAvailable call returns 0, ConnectionResult.SUCCESS, so the code under
 * test takes its Play services path.
 */
package com.evdenor.manager;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A device with Google Play services installed. */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServicesAvailable {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
