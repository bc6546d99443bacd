/*
 * Singleton access point for airport data. It offers a deferred Single, a direct synchronous read
 * of the same store map, and a delete on the database.
 */
package pro.bacca.nextVersion.core.store.repository;

import io.reactivex.Single;

import java.util.Map;

import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.model.Airport;

public final class AirportRepository {

    private AirportRepository() {
    }

    public static final AirportRepository INSTANCE = new AirportRepository();

    /**
     * Nothing is read until a subscriber arrives, and each subscription reads the store again
     * through AirportLoader.
     */
    public final Single<Map<String, Airport>> loadAirports() {
        Single<Map<String, Airport>> single = Single.create(AirportLoader.INSTANCE);
        return single;
    }

    /**
     * Synchronous counterpart of loadAirports that reads the same map on the caller's thread.
     */
    public final Map<String, Airport> getCachedAirports() {
        return AirportsViewModel.store.toAirportMap();
    }

    public final void clearAirports() {
        DatabaseHolder.INSTANCE.getDatabase().getConfigDao().deleteAll();
    }
}
