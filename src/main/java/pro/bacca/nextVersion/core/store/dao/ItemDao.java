/*
 * Declares Country storage: bulk insert, deleting all, and listing all.
 */
package pro.bacca.nextVersion.core.store.dao;

import java.util.List;

import pro.bacca.nextVersion.core.store.model.Country;

public interface ItemDao {
    void insertAll(List<Country> items);

    void deleteAll();

    List<Country> getAll();

}
