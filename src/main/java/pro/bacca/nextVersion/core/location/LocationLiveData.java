package pro.bacca.nextVersion.core.location;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.location.Location;

import c.d.b.g;
import c.d.b.k;
import c.d.b.m;
import c.f.e_2;
import c.f_2;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.b_2;
import com.google.android.gms.location.d_2;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * One process-wide LiveData of the device location. b() asks for updates and c() removes them,
 * using the callback from getLocationListener() both times.
 */
public final class LocationLiveData extends LiveData<Location> {

    public static final LocationLiveData instance;
    private static WeakReference<Context> contextRef;
    private static b_2 client;
    private static final c.e_2 locationListener;
    static final e_2[] $$delegatedProperties;

    private LocationLiveData() {
    }

    // Lets listeners outside this class publish a location
    public static final void updateLocation(LocationLiveData liveData, Location location) {
        liveData.b(location);
    }

    /**
     * b() registers whatever this returns and c() unregisters it, so both calls have to receive
     * the same callback object.
     */
    private final LocationUpdateCallback getLocationListener() {
        e_2 property = $$delegatedProperties[0];
        return (LocationUpdateCallback) locationListener.a();
    }

    /**
     * Call this before the first observer arrives. While client is still null, b() requests
     * nothing.
     */
    public final void init(Context context) {
        g.b(context, "context");
        // Only the application context is kept, so an Activity passed in is not held. If the weak
        // reference clears, b() skips the permission check and still requests updates.
        contextRef = new WeakReference<>(context.getApplicationContext());
        client = new b_2(context.getApplicationContext());
    }

    @Override
    protected void b() {
        super.b();
        Context context = contextRef.get();
        boolean granted = true;
        if (context != null) {
            if (android.support.v4.content.a_2.b(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                granted = false;
            }

            // Nothing is requested without the location permission
            if (!granted) {
                return;
            }
        }

        b_2 locationClient = client;
        // Without init() the client is null and no updates or last location are requested.
        if (locationClient != null) {
            LocationRequest request = new LocationRequest();
            request.a(102);
            // The same callback is passed to removal in c().
            locationClient.a(request, (d_2) this.getLocationListener(), null);
            // Publish the last known location right away
            locationClient.d().a((com.google.android.gms.g.e_2) LocationSuccessListener.instance);
        }

    }

    @Override
    protected void c() {
        super.c();
        b_2 locationClient = client;
        if (locationClient != null) {
            // Stops the updates registered in b() with the same callback.
            locationClient.a((d_2) this.getLocationListener());
        }

        f.a.a_2.b("onInactive");
    }

    static {
        LocationLiveData liveData = new LocationLiveData();
        instance = liveData;
        contextRef = new WeakReference<>(null);
        locationListener = f_2.a((c.d.a.a_2) LocationCallbackFactory.instance);
        $$delegatedProperties = new e_2[]{(e_2) m.a(new k(m.a(LocationLiveData.class), "locationListener", "getLocationListener()Lpro/bacca/nextVersion/core/location/LocationManager$LocationListener;"))};
    }

    /**
     * Publishes every location in a batch in order, so the last one becomes the current value. A
     * null result is ignored.
     */
    public static final class LocationUpdateCallback extends d_2 {
        @Override
        public void a(LocationResult locationResult) {
            super.a(locationResult);
            if (locationResult == null) {
                return;
            }

            Iterator iterator = locationResult.a().iterator();

            while (iterator.hasNext()) {
                Location currentLocation = (Location) iterator.next();
                f.a.a_2.b("location %s, %s, %s", new Object[]{currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAccuracy()});
                LocationLiveData.instance.b((Location) currentLocation);
            }

        }
    }
}
