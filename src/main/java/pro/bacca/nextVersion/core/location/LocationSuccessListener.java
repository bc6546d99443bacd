/*
 * Receives the last known location requested in LocationLiveData.onActive and publishes it through
 * updateLocation.
 */
package pro.bacca.nextVersion.core.location;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

final class LocationSuccessListener<TResult> implements OnSuccessListener<Location> {
    public static final LocationSuccessListener instance = new LocationSuccessListener();

    @Override
    public final void onSuccess(Location location) {
        // A successful lookup can still yield null when no location is known. It is dropped, so
        // nothing null is posted.
        if (location == null) {
            return;
        }

        LocationLiveData.updateLocation(LocationLiveData.instance, location);
    }
}
