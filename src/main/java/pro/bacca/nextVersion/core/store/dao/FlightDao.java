/*
 * Declares bulk insert, full read and full delete operations on stored registration flights.
 */
package pro.bacca.nextVersion.core.store.dao;

import java.util.List;

import pro.bacca.nextVersion.core.store.model.RegistrationFlight;

public interface FlightDao {
  void insertAll(List<? extends RegistrationFlight> items);

  List<RegistrationFlight> getAll();

  void deleteAll();
}
