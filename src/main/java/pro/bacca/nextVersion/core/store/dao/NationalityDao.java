/*
 * Declares bulk insert, full read and full delete of stored nationalities.
 */
package pro.bacca.nextVersion.core.store.dao;

import java.util.List;

import pro.bacca.nextVersion.core.store.model.Nationality;

public interface NationalityDao {
    void insertAll(List<Nationality> items);

    List<Nationality> getAll();

    void deleteAll();
}
