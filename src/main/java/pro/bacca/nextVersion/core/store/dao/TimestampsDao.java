/*
 * Contract for saving a Timestamps record and reading one back.
 */
package pro.bacca.nextVersion.core.store.dao;

import pro.bacca.nextVersion.core.store.model.Timestamps;

public interface TimestampsDao {
    void insert(Timestamps timestamps);

    Timestamps getTimestamps();

}
