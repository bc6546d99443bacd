package pro.bacca.nextVersion.core.commonViewModels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import b.b.y;

import c.d.b.e_2;
import c.d.b.g;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangedAirportsResponse;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.collections.DefaultingMap;
import pro.bacca.uralairlines.utils.CisCountries;

/**
 * All airport reads and writes go through the shared static store, so every instance works against
 * the same database.
 */
public final class AirportsViewModel extends BaseViewModel {

  public static final AirportStore store = new AirportStore(null);

  private final n<Result<Map<String, Airport>>> airportsLiveData = new n<>();

  private final n<Result<Airport>> airportLiveData = new n<>();

  public final LiveData<Result<Map<String, Airport>>> getAirports() {
    return airportsLiveData;
  }

  /**
   * Loads all airports from the local database into the airports LiveData.
   */
  public final void loadAirports() {
    // Each call loads into the same LiveData that getAirports returns, rather than creating a new
    // one.
    store.fetchAllAirports()
        .a(new ErrorMappingSingleTransformer<Map<String, Airport>>())
        .a(singleSchedulers())
        .a(new CorrespondenceSingleObserver<>(airportsLiveData));
  }

  /**
   * Unlike loadAirports, each call returns a new LiveData, so every caller gets its own result
   * holder.
   */
  public final LiveData<Result<Airport>> getAirport(String iata) {
    g.b(iata, "iata");

    n<Result<Airport>> result = new n<>();

    y.a(new AirportsViewModel$AirportSubscriber(iata))
        .a(new ErrorMappingSingleTransformer<Airport>())
        .a(singleSchedulers())
        .a(new CorrespondenceSingleObserver<>(result));
    return result;
  }

  /**
   * Both codes are resolved against the local database before the CIS check.
   */
  public final LiveData<Result<CisCountries.CisCheckResult>> getRouteAirports(String iataFrom, String iataTo) {
    g.b(iataFrom, "iataFrom");
    g.b(iataTo, "iataTo");

    n<Result<CisCountries.CisCheckResult>> result = new n<>();

    y.a(new AirportsViewModel$RouteAirportsSubscriber(iataFrom, iataTo))
        .a(new ErrorMappingSingleTransformer<CisCountries.CisCheckResult>())
        .a(singleSchedulers())
        .a(new CorrespondenceSingleObserver<>(result));
    return result;
  }

  public static final class AirportStore {

    private AirportStore() {
    }

    public AirportStore(e_2 marker) {
      this();
    }

    public final y<Map<String, Airport>> fetchAllAirports() {
      y<Map<String, Airport>> single = y.a(AirportsViewModel$AirportStore$AllAirportsSubscriber.instance);
      g.a(single, "Single\n                 \u2026ap)\n                    }");
      return single;
    }

    public final b.b.b_2 applyChanges(JsonChangedAirportsResponse newData) {
      g.b(newData, "newData");

      b.b.b_2 completable = b.b.b_2.a(new AirportsViewModel$AirportStore$ChangesApplier(newData));
      g.a(completable, "Completable\n            \u2026e()\n                    }");
      return completable;
    }

    // This is blocking method.
    public final Airport findAirport(String iata) {
      g.b(iata, "iata");
      // Returns null when no airport matches the code.
      return DatabaseHolder.instance.getDatabase().airportDao().findByIata(iata);
    }

    /**
     * Blocking. Builds a map keyed by IATA code in the order of the database rows. For a duplicate
     * code, the last airport is kept at the first code's position.
     */
    public final Map<String, Airport> toAirportMap() {
      List<Airport> airports = DatabaseHolder.instance.getDatabase().airportDao().getAll();
      LinkedHashMap<String, Airport> map = new LinkedHashMap<>(airports.size());

      for (Airport airport : airports) {
        map.put(airport.getIata(), airport);
      }

      return new DefaultingMap(map);
    }
  }
}
