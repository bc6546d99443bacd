package pro.bacca.nextVersion.core.location;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.location.Location;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * One process-wide LiveData of the device location. onActive() asks for updates and onInactive() removes them,
 * using the callback from getLocationListener() both times.
 */
public final class LocationLiveData extends LiveData<Location> {

    public static final LocationLiveData instance;
    private static WeakReference<Context> contextRef;
    private static FusedLocationProviderClient client;
    private static final Lazy locationListener;
    static final KProperty[] $$delegatedProperties;

    private LocationLiveData() {
    }

    // Lets listeners outside this class publish a location
    public static final void updateLocation(LocationLiveData liveData, Location location) {
        liveData.postValue(location);
    }

    /**
     * onActive() registers whatever this returns and onInactive() unregisters it, so both calls have to receive
     * the same callback object.
     */
    private final LocationUpdateCallback getLocationListener() {
        KProperty property = $$delegatedProperties[0];
        return (LocationUpdateCallback) locationListener.getValue();
    }

    /**
     * Call this before the first observer arrives. While client is still null, onActive() requests
     * nothing.
     */
    public final void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Only the application context is kept, so an Activity passed in is not held. If the weak
        // reference clears, onActive() skips the permission check and still requests updates.
        contextRef = new WeakReference<>(context.getApplicationContext());
        client = new FusedLocationProviderClient(context.getApplicationContext());
    }

    @Override
    protected void onActive() {
        super.onActive();
        Context context = contextRef.get();
        boolean granted = true;
        if (context != null) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                granted = false;
            }

            // Nothing is requested without the location permission
            if (!granted) {
                return;
            }
        }

        FusedLocationProviderClient locationClient = client;
        // Without init() the client is null and no updates or last location are requested.
        if (locationClient != null) {
            LocationRequest request = new LocationRequest();
            request.setPriority(102);
            // The same callback is passed to removal in onInactive().
            locationClient.requestLocationUpdates(request, (LocationCallback) this.getLocationListener(), null);
            // Publish the last known location right away
            locationClient.getLastLocation().addOnSuccessListener(LocationSuccessListener.instance);
        }

    }

    @Override
    protected void onInactive() {
        super.onInactive();
        FusedLocationProviderClient locationClient = client;
        if (locationClient != null) {
            // Stops the updates registered in onActive() with the same callback.
            locationClient.removeLocationUpdates((LocationCallback) this.getLocationListener());
        }

        timber.log.Timber.d("onInactive");
    }

    /**
     * Observes the location for as long as owner lives and hands each value to callback.
     */
    public final void requestLocation(LifecycleOwner owner, Observer<Location> callback) {
        observe(owner, callback);
    }

    static {
        LocationLiveData liveData = new LocationLiveData();
        instance = liveData;
        contextRef = new WeakReference<>(null);
        locationListener = LazyKt.lazy((Function0) LocationCallbackFactory.instance);
        $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocationLiveData.class), "locationListener", "getLocationListener()Lpro/bacca/nextVersion/core/location/LocationManager$LocationListener;"))};
    }

    /**
     * Publishes every location in a batch in order, so the last one becomes the current value. A
     * null result is ignored.
     */
    public static final class LocationUpdateCallback extends LocationCallback {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult == null) {
                return;
            }

            Iterator iterator = locationResult.getLocations().iterator();

            while (iterator.hasNext()) {
                Location currentLocation = (Location) iterator.next();
                timber.log.Timber.d("location %s, %s, %s", new Object[]{currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAccuracy()});
                LocationLiveData.instance.postValue((Location) currentLocation);
            }

        }
    }
}
