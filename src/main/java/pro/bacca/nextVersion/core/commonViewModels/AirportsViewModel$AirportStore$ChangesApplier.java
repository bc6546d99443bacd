package pro.bacca.nextVersion.core.commonViewModels;

import b.b.c_2;
import b.b.e_2;

import c.d.b.g;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonAirport;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangedAirportsResponse;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.preferences.LocaleManager;

/**
 * Writes the updated airports, then removes the deleted ids, then signals completion.
 */
final class AirportsViewModel$AirportStore$ChangesApplier implements e_2 {

  @Override
  public final void a(c_2 emitter) {
    g.b(emitter, "emitter");
    List<JsonAirport> updatedAirports = this.response.getUpdatedAirports();

    ArrayList<Airport> airports = new ArrayList<>(updatedAirports.size());
    // The language is read once per batch, so all rows in one batch share a language. Any language
    // other than English gets the Russian names.
    String locale = LocaleManager.getLanguage2();

    for (JsonAirport json : updatedAirports) {
      String cityName;
      String airportName;
      if (g.a(locale, LocaleManager.ENGLISH)) {
        // String.valueOf turns a missing name into the text "null" rather than a null field.
        cityName = String.valueOf(json.getCityNameEn());
        airportName = String.valueOf(json.getAirportNameEn());
      } else {
        cityName = String.valueOf(json.getCityNameRu());
        airportName = String.valueOf(json.getAirportNameRu());
      }

      Airport.LatLng coordinates = new Airport.LatLng(json.getLatitude(), json.getLongitude());
      String countryCode = json.getCountryCode();

      Airport airport = new Airport(json.getIataId(), cityName, airportName, coordinates,
          countryCode);

      airports.add(airport);
    }

    // Inserts run before deletes, so an id that is both updated and deleted ends up deleted.
    DatabaseHolder.instance.getDatabase().airportDao().insertAll(airports);
    DatabaseHolder.instance.getDatabase().airportDao().deleteByIds(this.response.getDeletedAirportIds());
    emitter.a();
  }

  final JsonChangedAirportsResponse response;

  AirportsViewModel$AirportStore$ChangesApplier(JsonChangedAirportsResponse response) {
    this.response = response;
  }
}
