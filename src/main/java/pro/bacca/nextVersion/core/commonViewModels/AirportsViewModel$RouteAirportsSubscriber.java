package pro.bacca.nextVersion.core.commonViewModels;

import b.b.ab;
import b.b.z;

import c.d.b.g;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.utils.CisCountries;

/**
 * Runs two blocking lookups. An IATA code not found in the database gives a null country code,
 * which is passed to CisCountries.check as is.
 */
final class AirportsViewModel$RouteAirportsSubscriber<T> implements ab<CisCountries.CisCheckResult> {

  @Override
  public final void subscribe(z<CisCountries.CisCheckResult> emitter) {
    g.b(emitter, "emitter");
    Airport fromAirport = AirportsViewModel.store.findAirport(this.iataFrom);
    Airport toAirport = AirportsViewModel.store.findAirport(this.iataTo);
    emitter.a(CisCountries
        .check(fromAirport != null ? fromAirport.getCountryCode() : null, toAirport != null ? toAirport.getCountryCode() : null));
  }

  final String iataFrom;
  final String iataTo;

  AirportsViewModel$RouteAirportsSubscriber(String iataFrom, String iataTo) {
    this.iataFrom = iataFrom;
    this.iataTo = iataTo;
  }
}
