/*
 * Scans every cached airport, measures the distance from the last location held by
 * LocationLiveData to each airport's coordinates, and keeps the closest one.
 */
package pro.bacca.uralairlines.utils;

import android.location.Location;

import java.util.Map;

import pro.bacca.nextVersion.core.location.LocationLiveData;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;

/**
 * Finds the known airport nearest to the device's last location.
 */
public final class NearestAirportFinder {

    private NearestAirportFinder() {
    }

    /** Null while no location is known, or when no airport has coordinates. */
    public static Airport findNearest() {
        Location location = LocationLiveData.instance.getValue();
        Map<String, Airport> airports = AirportRepository.INSTANCE.getCachedAirports();
        // It also returns null when the airport cache itself is null.
        if (location == null || airports == null) return null;
        Airport nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        // The array is reused across iterations; distanceBetween writes the distance in metres
        // into its first element.
        float[] distance = new float[1];
        for (Airport airport : airports.values()) {
            Airport.LatLng latLng = airport.getLatLng();
            if (latLng == null) continue;
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    latLng.getLatitude(), latLng.getLongitude(), distance);
            // Strictly less, so on a tie the airport met first in the map's iteration order wins.
            if (distance[0] < nearestDistance) {
                nearestDistance = distance[0];
                nearest = airport;
            }
        }
        return nearest;
    }
}
