/*
 * Declares banner storage: bulk insert, deleting all or by id, listing all, and filtering by type.
 */
package pro.bacca.nextVersion.core.store.dao;

import java.util.List;

import pro.bacca.nextVersion.core.store.model.Banner;

public interface BannerDao {
    void insertAll(List<Banner> banners);

    void deleteAll();

    void deleteById(final long id);

    List<Banner> getAll();

    List<Banner> findByType(final String bannerType);

}
