/*
 * Source body for a Completable that applies a server change set to the local airport table.
 * Updated entries become Airport rows in the current app language and are inserted, then the
 * deleted codes are removed, then completion is signalled. It runs once per subscription, on the
 * subscribing thread.
 */
package pro.bacca.nextVersion.core.commonViewModels;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonAirport;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangedAirportsResponse;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.preferences.LocaleManager;

final class AirportsViewModel$AirportStore$ChangesApplier implements CompletableOnSubscribe {

  @Override
  public final void subscribe(CompletableEmitter emitter) {
    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
    List<JsonAirport> updatedAirports = this.response.getUpdatedAirports();

    ArrayList<Airport> airports = new ArrayList<>(updatedAirports.size());
    // Read once per run, so a language change during the loop cannot mix languages.
    String locale = LocaleManager.getLanguageCode();

    for (JsonAirport json : updatedAirports) {
      String cityName;
      String airportName;
      // Only English selects the En names. Every other language code uses the Ru names.
      if (Intrinsics.areEqual(locale, LocaleManager.ENGLISH)) {
        // String.valueOf turns a null name into the text "null" instead of failing.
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

    // Insert runs before delete, so a code that appears in both lists ends up removed. If either
    // call throws, onComplete is skipped and RxJava reports the throw as an error.
    DatabaseHolder.INSTANCE.getDatabase().getConfigDao().insertAll(airports);
    DatabaseHolder.INSTANCE.getDatabase().getConfigDao().deleteByIatas(this.response.getDeletedAirportIds());
    emitter.onComplete();
  }

  final JsonChangedAirportsResponse response;

  AirportsViewModel$AirportStore$ChangesApplier(JsonChangedAirportsResponse response) {
    this.response = response;
  }
}
