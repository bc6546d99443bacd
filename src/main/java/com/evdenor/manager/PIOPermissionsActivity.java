/*
 * Shows the system prompt for the single location permission passed in the "permission" extra and
 * closes itself once the user answers. A grant starts location updates. Without the extra, the
 * activity closes at once.
 */
package com.evdenor.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the location permission given as the extra "permission" and, once granted, starts the
 * location updates that registrations carry.
 */
public class PIOPermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationPermission permission = (LocationPermission) getIntent().getSerializableExtra("permission");
        if (permission == null) {
            finish();
            return;
        }
        // The permission's own code is the request code; onRequestPermissionsResult does not check
        // it.
        ActivityCompat.requestPermissions(this, new String[]{permission.getName()}, permission.getCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked; an empty array, as from a cancelled prompt, counts as
        // not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationProvider.INSTANCE.startListeningForLocationUpdate();
        }
        finish();
    }
}
