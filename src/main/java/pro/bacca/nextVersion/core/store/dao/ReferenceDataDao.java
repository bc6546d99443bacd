/*
 * Declares bulk storage of registration passengers, plus a lookup filtered by a key and a list of
 * codes, and a delete by key.
 */
package pro.bacca.nextVersion.core.store.dao;

import java.util.List;

import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;

public interface ReferenceDataDao {
  void insertAll(List<? extends RegistrationPassenger> items);

  List<RegistrationPassenger> getAll();

  void deleteAll();

  List<RegistrationPassenger> getByKeyAndCodes(String key, List<String> codes);

  void deleteByKey(String key);
}
