/*
 * Source body for a Single that looks up one airport by IATA code through the shared store and
 * emits it.
 */
package pro.bacca.nextVersion.core.commonViewModels;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.store.model.Airport;

final class AirportsViewModel$AirportSubscriber<T> implements SingleOnSubscribe<Airport> {

  @Override
  public final void subscribe(SingleEmitter<Airport> emitter) {
    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
    Airport airport = AirportsViewModel.store.findAirport(this.iata);
    // A missing airport throws NullPointerException here, which the Single delivers as an error
    // instead of emitting null.
    if (airport == null) {
      Intrinsics.throwNpe();
    }

    emitter.onSuccess(airport);
  }

  AirportsViewModel$AirportSubscriber(String iata) {
    this.iata = iata;
  }

  final String iata;
}
