/*
 * Source body for a Single that looks up both ends of a route by IATA code and emits the
 * CisCountries check result for their two country codes.
 */
package pro.bacca.nextVersion.core.commonViewModels;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.utils.CisCountries;

final class AirportsViewModel$RouteAirportsSubscriber<T> implements SingleOnSubscribe<CisCountries.CisCheckResult> {

  @Override
  public final void subscribe(SingleEmitter<CisCountries.CisCheckResult> emitter) {
    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
    Airport fromAirport = AirportsViewModel.store.findAirport(this.iataFrom);
    Airport toAirport = AirportsViewModel.store.findAirport(this.iataTo);
    // An unknown code does not fail the Single. Its country code is passed to CisCountries.check
    // as null, and that method decides how to treat it.
    emitter.onSuccess(CisCountries
        .check(fromAirport != null ? fromAirport.getCountryCode() : null, toAirport != null ? toAirport.getCountryCode() : null));
  }

  final String iataFrom;
  final String iataTo;

  AirportsViewModel$RouteAirportsSubscriber(String iataFrom, String iataTo) {
    this.iataFrom = iataFrom;
    this.iataTo = iataTo;
  }
}
