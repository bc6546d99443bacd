package pro.bacca.nextVersion.core.commonViewModels;

import b.b.ab;
import b.b.z;

import c.d.b.g;

import java.util.Map;

import pro.bacca.nextVersion.core.store.model.Airport;

/**
 * Holds no state, so the one shared instance serves every fetchAllAirports call.
 */
final class AirportsViewModel$AirportStore$AllAirportsSubscriber<T> implements ab<Map<String, Airport>> {

  @Override
  public final void subscribe(z<Map<String, Airport>> emitter) {
    g.b(emitter, "emitter");
    Map<String, Airport> airportMap = AirportsViewModel.store.toAirportMap();

    emitter.a(airportMap);
  }

  public static final AirportsViewModel$AirportStore$AllAirportsSubscriber instance = new AirportsViewModel$AirportStore$AllAirportsSubscriber<Map<String, Airport>>();
}
