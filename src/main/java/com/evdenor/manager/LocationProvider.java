/*
 * Supplies the device's latest location as string key/value context for event and registration
 * payloads, and controls listening for location updates. init must run first, because the other
 * methods rely on the stored Context and LocationManager. getRegistrationContext uses the cached
 * mLocation, or fills it from the providers' last known fixes. requestLocationUpdates checks the
 * manifest permission and either asks for it through PIOPermissionsActivity or registers this
 * listener. The first update received replaces mLocation and unregisters the listener.
 */
package com.evdenor.manager;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

enum LocationProvider implements LocationListener, ContextProvider {

    /**
     * Single enum constant, so the whole app shares one listener and one cached location.
     */
    INSTANCE;

    private Context mContext;
    /**
     * Cached fix shared by context building and the update listener. Once set, only
     * onLocationChanged replaces it; last-known lookups run only while it is null.
     */
    private Location mLocation;
    private LocationManager mLocationManager;

    void init(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Map<String, String> provideContext(ContextEvent event) {
        // EVENT and REGISTER both get the location map; every other context event gets null.
        switch (event) {
            case EVENT:
            case REGISTER:
                return getRegistrationContext();
            default:
                return null;
        }
    }

    @SuppressLint("MissingPermission")
    private Map<String, String> getRegistrationContext() {
        if (mContext == null) {
            Logger.warning("PIOLocM gRC context is null, call init first.");
            return null;
        }
        // When config disables location for registration, no location is reported even if a fix is
        // cached.
        if (!EvdeNorConfig.INSTANCE.isUsingLocationForRegistration()) {
            Logger.debug("PIOLocM gRC not using location.");
            return null;
        }
        if (mLocation == null) {
            try {
                // With enabledOnly set to false, getProviders also lists disabled providers.
                List<String> providers = mLocationManager.getProviders(false);
                if (providers != null) {
                    for (String provider : providers) {
                        // Each non-null value replaces the previous one, so the value kept comes
                        // from the last provider in the list that has a fix.
                        Location lastKnown = mLocationManager.getLastKnownLocation(provider);
                        if (lastKnown != null) {
                            mLocation = lastKnown;
                        }
                    }
                }
            } catch (SecurityException se) {
                Logger.warning("PIOLocM gRC Requested Last Known Location without permission:  " + se.getMessage());
            }
        }
        if (mLocation != null) {
            Map<String, String> hashMap = new HashMap<>();
            // Values become strings by concatenation, so a latitude of 52.5 gives "52.5". lt is
            // the fix time from Location.getTime, in milliseconds since the epoch.
            hashMap.put("lat", "" + mLocation.getLatitude());
            hashMap.put("lon", "" + mLocation.getLongitude());
            hashMap.put("acc", "" + mLocation.getAccuracy());
            hashMap.put("alt", "" + mLocation.getAltitude());
            hashMap.put("lt", "" + mLocation.getTime());
            return hashMap;
        }
        return null;
    }

    /**
     * Starts listening for location updates. From Android 6.0 on, the location permission declared
     * in AndroidManifest.xml is requested first if it has not been granted yet.
     */
    void requestLocationUpdates() {

        Logger.verbose("PIOLocM sLFLU Android Version: " + Build.VERSION.SDK_INT);

        // Runtime permission checks exist only from API 23. Older versions grant manifest
        // permissions at install time, so listening starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow: 23, 6.0
            String permission = getLocationPermissionDeclaredInManifest();
            if (!TextUtils.isEmpty(permission)) {
                if (!Utils.hasPermission(mContext, permission)) {
                    Logger.info("PIOLocM rLU location permission not granted. Requesting permission now...");
                    // This call does not itself start listening for updates.
                    requestPermission(LocationPermission.getByName(permission));
                } else {
                    startListeningForLocationUpdate();
                }
            } else {
                Logger.debug("PIOLocM rLU LOCATION permission not defined in Manifest.");
            }
        } else {
            startListeningForLocationUpdate();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a Context that may not
     * be an Activity.
     */
    void requestPermission(LocationPermission permission) {
        Intent intent = new Intent(mContext, PIOPermissionsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permission", permission);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.info("PIOLocM rLU Permissions Activity not found:  " + e.getMessage());
        }
    }

    private String getLocationPermissionDeclaredInManifest() {
        if (mContext == null) {
            Logger.debug("PIOCU iPD context is null");
            return null;
        }
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info != null) {
                String[] permissionsArray = info.requestedPermissions;
                Utils.logArray(permissionsArray);
                if (permissionsArray != null && permissionsArray.length > 0) {
                    // Returns the first location permission in declaration order, so coarse wins
                    // if the manifest lists it before fine. Returns null when neither is declared
                    // or the package lookup fails.
                    for (String permission : permissionsArray) {
                        if (permission.equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
                            return "android.permission.ACCESS_FINE_LOCATION";
                        } else if (permission.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
                            return "android.permission.ACCESS_COARSE_LOCATION";
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("PIOCU iPD Error listing permissions for package: " + mContext.getPackageName());
            Logger.error("PIOCU iPD " + e.getMessage());
            return null;
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    void startListeningForLocationUpdate() {
        try {
            List<String> providers = mLocationManager.getProviders(false);
            if (providers != null) {
                for (String provider : providers) {
                    // minTime 0 and minDistance 0 ask for updates as often as each provider offers
                    // them, delivered on the main thread. All providers share this listener, so
                    // the first fix from any of them stops every registration through
                    // onLocationChanged.
                    mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException se) {
            Logger.info("PIOLocM sLFLU Requested location without permission:  " + se.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    void stopListeningForLocationUpdates() {
        // Does nothing if init has not run.
        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(this);
            } catch (IllegalArgumentException e) {
                Logger.verbose("PIOLocM stLFLU listener is null");
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.info("PIOLocM oLC Location: " + location.toString());
        // The fix is stored before unregistering, so it stays cached after listening ends.
        mLocation = location;
        stopListeningForLocationUpdates();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
