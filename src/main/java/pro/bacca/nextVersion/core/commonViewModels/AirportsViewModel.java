/*
 * View model that gives the UI stored airports as LiveData of Result. Each public method wraps a
 * database read from the static AirportStore in a Single. It then lifts that Single through
 * ErrorMappingSingleTransformer, applies singleSchedulers, and subscribes a
 * CorrespondenceSingleObserver that writes into the target LiveData. loadAirports fills one
 * long-lived LiveData, while getAirport and getRouteAirports build a fresh LiveData on each call.
 * AirportStore holds no state of its own and reads and writes through the DAO from DatabaseHolder.
 */
package pro.bacca.nextVersion.core.commonViewModels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Completable;
import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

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

public final class AirportsViewModel extends BaseViewModel {

  /**
   * Static, so every instance of this view model and the subscriber classes share the same store.
   */
  public static final AirportStore store = new AirportStore(null);

  private final MutableLiveData<Result<Map<String, Airport>>> airportsLiveData = new MutableLiveData<>();

  private final MutableLiveData<Result<Airport>> airportLiveData = new MutableLiveData<>();

  public final LiveData<Result<Map<String, Airport>>> getAirports() {
    return airportsLiveData;
  }

  /**
   * Loads all airports from the local database into the airports LiveData.
   */
  public final void loadAirports() {
    // Each call starts a new database read, and repeated calls post repeated results into the same
    // LiveData.
    store.fetchAllAirports()
        .lift(new ErrorMappingSingleTransformer<Map<String, Airport>>())
        .compose(singleSchedulers())
        .subscribe(new CorrespondenceSingleObserver<>(airportsLiveData));
  }

  public final LiveData<Result<Airport>> getAirport(String iata) {
    Intrinsics.checkParameterIsNotNull(iata, "iata");

    // A new LiveData on each call, so separate lookups never overwrite each other. It may still be
    // empty when returned.
    MutableLiveData<Result<Airport>> result = new MutableLiveData<>();

    Single.create(new AirportsViewModel$AirportSubscriber(iata))
        .lift(new ErrorMappingSingleTransformer<Airport>())
        .compose(singleSchedulers())
        .subscribe(new CorrespondenceSingleObserver<>(result));
    return result;
  }

  public final LiveData<Result<CisCountries.CisCheckResult>> getRouteAirports(String iataFrom, String iataTo) {
    Intrinsics.checkParameterIsNotNull(iataFrom, "iataFrom");
    Intrinsics.checkParameterIsNotNull(iataTo, "iataTo");

    MutableLiveData<Result<CisCountries.CisCheckResult>> result = new MutableLiveData<>();

    Single.create(new AirportsViewModel$RouteAirportsSubscriber(iataFrom, iataTo))
        .lift(new ErrorMappingSingleTransformer<CisCountries.CisCheckResult>())
        .compose(singleSchedulers())
        .subscribe(new CorrespondenceSingleObserver<>(result));
    return result;
  }

  public static final class AirportStore {

    private AirportStore() {
    }

    public AirportStore(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Deferred: the database is read on each subscription, not when this method runs.
     */
    public final Single<Map<String, Airport>> fetchAllAirports() {
      Single<Map<String, Airport>> single = Single.create(AirportsViewModel$AirportStore$AllAirportsSubscriber.instance);
      Intrinsics.checkExpressionValueIsNotNull(single, "Single\n                 \u2026ap)\n                    }");
      return single;
    }

    public final Completable applyChanges(JsonChangedAirportsResponse newData) {
      Intrinsics.checkParameterIsNotNull(newData, "newData");

      // Nothing is written until the returned Completable is subscribed, and subscribing twice
      // applies the changes twice.
      Completable completable = Completable.create(new AirportsViewModel$AirportStore$ChangesApplier(newData));
      Intrinsics.checkExpressionValueIsNotNull(completable, "Completable\n            \u2026e()\n                    }");
      return completable;
    }

    // This is blocking method.
    public final Airport findAirport(String iata) {
      // May return null for an unknown code, and the subscribers in this package check for that.
      Intrinsics.checkParameterIsNotNull(iata, "iata");
      return DatabaseHolder.INSTANCE.getDatabase().getConfigDao().findByIata(iata);
    }

    public final Map<String, Airport> toAirportMap() {
      List<Airport> airports = DatabaseHolder.INSTANCE.getDatabase().getConfigDao().getAll();
      // LinkedHashMap keeps the DAO's row order. If two rows shared an IATA code, the later one
      // would replace the earlier.
      LinkedHashMap<String, Airport> map = new LinkedHashMap<>(airports.size());

      for (Airport airport : airports) {
        map.put(airport.getIata(), airport);
      }

      // The filled map is returned wrapped in DefaultingMap rather than as a plain map.
      return new DefaultingMap(map);
    }
  }
}
