/*
 * Declares bulk insert, full read and full delete of stored loyalty history elements.
 */
package pro.bacca.nextVersion.core.store.dao;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;

public interface LoyaltyHistoryDao {
  void insertAll(List<JsonLoyaltyHistoryElement> elements);

  List<JsonLoyaltyHistoryElement> getAll();

  void deleteAll();
}
