/*
 * Declares airport storage: bulk insert, lookup by iata, listing all, and deleting all or by
 * codes.
 */
package pro.bacca.nextVersion.core.store.dao;

import java.util.List;

import pro.bacca.nextVersion.core.store.model.Airport;

public interface AirportDao {
    void insertAll(List<Airport> airports);

    Airport findByIata(String iata);

    List<Airport> getAll();

    void deleteAll();

    void deleteByIatas(List<String> iatas);
}
