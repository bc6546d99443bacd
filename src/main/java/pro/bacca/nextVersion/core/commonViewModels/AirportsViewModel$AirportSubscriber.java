package pro.bacca.nextVersion.core.commonViewModels;

import b.b.ab;
import b.b.z;

import c.d.b.g;

import pro.bacca.nextVersion.core.store.model.Airport;

/**
 * Emits the airport that the store's blocking lookup finds for this IATA code.
 */
final class AirportsViewModel$AirportSubscriber<T> implements ab<Airport> {

  @Override
  public final void subscribe(z<Airport> emitter) {
    g.b(emitter, "emitter");
    Airport airport = AirportsViewModel.store.findAirport(this.iata);
    if (airport == null) {
      g.a();
    }

    emitter.a(airport);
  }

  AirportsViewModel$AirportSubscriber(String iata) {
    this.iata = iata;
  }

  final String iata;
}
