package pro.bacca.nextVersion.core.location;

import android.location.Location;

import com.google.android.gms.g.e_2;

/**
 * Forwards the last known location to LocationLiveData. A null result is dropped, so observers
 * never get null from here.
 */
final class LocationSuccessListener<TResult> implements e_2<Location> {
    public static final LocationSuccessListener instance = new LocationSuccessListener();

    @Override
    public final void a(Location location) {
        if (location == null) {
            return;
        }

        LocationLiveData.updateLocation(LocationLiveData.instance, location);
    }
}
