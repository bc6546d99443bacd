/*
 * Source body for a Single that reads every stored airport through the shared store and emits them
 * as one map keyed by IATA code. The read is synchronous and runs on whatever thread subscribes.
 */
package pro.bacca.nextVersion.core.commonViewModels;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import pro.bacca.nextVersion.core.store.model.Airport;

final class AirportsViewModel$AirportStore$AllAirportsSubscriber<T> implements SingleOnSubscribe<Map<String, Airport>> {

  @Override
  public final void subscribe(SingleEmitter<Map<String, Airport>> emitter) {
    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
    Map<String, Airport> airportMap = AirportsViewModel.store.toAirportMap();

    emitter.onSuccess(airportMap);
  }

  /**
   * The class is stateless, so one shared instance serves every subscription.
   */
  public static final AirportsViewModel$AirportStore$AllAirportsSubscriber instance = new AirportsViewModel$AirportStore$AllAirportsSubscriber<Map<String, Airport>>();
}
