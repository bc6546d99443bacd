package pro.bacca.uralairlines.networking;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;
import android.content.Context;
import android.graphics.Point;

import b.b.ab;
import b.b.b_2;
import b.b.c_2;
import b.b.d_2;
import b.b.e_2;
import b.b.g_2;
import b.b.y;
import b.b.z;

import c.d.b.g;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.schedulers.UpdateScheduler;
import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.common.exceptions.NetworkException;
import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangedAirportsResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.changes.JsonChangesRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.ping.JsonPingResponse;
import pro.bacca.nextVersion.core.network.requestObjects.references.JsonGetEntitiesRequest;
import pro.bacca.nextVersion.core.network.requestObjects.references.JsonGetEntitiesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonSpecialOffersRequest;
import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonSpecialOffersResponse;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.model.Country;
import pro.bacca.nextVersion.core.store.model.Nationality;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;
import pro.bacca.nextVersion.core.store.repository.PassengerRepository;
import pro.bacca.nextVersion.core.store.repository.ReferenceRepository;
import pro.bacca.nextVersion.core.store.repository.RevisionRepository;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.AppPreferences;
import pro.bacca.uralairlines.collections.DatabaseManager;
import pro.bacca.uralairlines.database.registration.RegistrationQueries;
import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;
import pro.bacca.uralairlines.g.BannerCache;

/**
 * Refreshes local reference data, special offers and boarding passes, and reports the outcome
 * through getResult().
 */
public final class UpdateViewModel extends BaseViewModel {
    public static final UpdateViewModel.Companion Companion = new UpdateViewModel.Companion(null);

    private final n<Result<Boolean>> result = new n<>();

    public final LiveData<Result<Boolean>> getResult() { return result; }

    /**
     * Steps are chained in the order written: local migration, download check, special offers,
     * cached boarding passes, then UpdateScheduler.scheduleAll(). Errors pass through
     * ErrorHandler, so a NetworkException does not reach the result as a failure.
     */
    public final void refreshData(Context context) {
        g.b(context, "context");
        migrateLocalData(context)
                .b(checkNeedDownload())
                .b(Companion.updateSpecialOffers())
                .b(RegistrationViewModel.companion.getCachedData(false)
                        .b(CachedDataCheck.INSTANCE))
                .b(b_2.a(ClearCacheAction.INSTANCE))
                .a(new BaseViewModel.ErrorMappingCompletableTransformer())
                .a(ErrorHandler.INSTANCE)
                .a(applySchedulers())
                .a(new BaseViewModel.CorrespondenceCompletableObserver(result));
    }

    /**
     * NeedDownloadChecker's Boolean is handed to DownloadDecider to pick the next step.
     */
    private final b_2 checkNeedDownload() {
        b_2 completable = y.a(NeedDownloadChecker.INSTANCE)
                .b(DownloadDecider.INSTANCE);
        g.a(completable, "Single\n" + "                .\u2026      }\n" + "                }");
        return completable;
    }

    /**
     * Runs first so that passengers and flights from the old database are in PassengerRepository
     * before the later steps run.
     */
    private final b_2 migrateLocalData(final Context context) {
        b_2 completable = b_2.a(new LocalDataMigrator(context));
        g.a(completable, "Completable\n            \u2026plete()\n" + "                }");
        return completable;
    }

    static final class CachedDataCheck<T, R> implements b.b.d.g {
        public static final CachedDataCheck INSTANCE;

        /**
         * Boarding passes are loaded only when the cached list is empty; otherwise this step
         * finishes with nothing to load.
         */
        public final g_2 checkCachedRegistration(RegistrationViewModel.BoardingPassesData cachedData) {
            g.b(cachedData, "cachedData");

            return (g_2)(cachedData.getPasses().isEmpty() ? RegistrationViewModel.companion.loadBoardingPasses() : b_2.a());
        }

        public Object apply(Object o) {
           return checkCachedRegistration((RegistrationViewModel.BoardingPassesData)o);
        }

        static {
           INSTANCE = new CachedDataCheck();
        }
    }

    static final class DownloadDecider<T, R> implements b.b.d.g {
        public static final DownloadDecider INSTANCE;

        /**
         * True waits for the full fetchPing() chain; false starts it separately and finishes this
         * step at once.
         */
        public final g_2 chooseAction(Boolean needDownload) {
            g.b(needDownload, "needDownload");
            g_2 action;
            if (needDownload) {
                action = (g_2)Companion.fetchPing();
            } else {
                // local data is present, so refresh it in the background without waiting
                Companion.fetchPing().b(b.b.j.a_2.b()).a(b.b.a.b.a_2.a()).c();
                action = (g_2)b_2.a();
            }

            return action;
        }

        public Object apply(Object o) {
           return chooseAction((Boolean)o);
        }

        static {
            INSTANCE = new DownloadDecider();
        }
    }

    /**
     * Emits true when any of airports, countries or citizenships is empty; one empty store is
     * enough to force a blocking download.
     */
    static final class NeedDownloadChecker<T> implements ab<Boolean> {
        public static final NeedDownloadChecker INSTANCE;
        public final void subscribe(z<Boolean> emitter) {
            g.b(emitter, "emitter");
            Map<String, Airport> airports = AirportRepository.INSTANCE.getCachedAirports();
            List<Country> countries = ReferenceRepository.INSTANCE.getCountries();
            List<Nationality> citizenships = ReferenceRepository.INSTANCE.getCitizenships();
            emitter.a((airports.isEmpty() || countries.isEmpty() || citizenships.isEmpty()));
        }

        static {
            INSTANCE = new NeedDownloadChecker();
        }
    }

    /**
     * Moves registration passengers and flights out of the DatabaseManager database into
     * PassengerRepository.
     */
    static final class LocalDataMigrator implements e_2 {
        final Context context ;
        public final void a(c_2 it) {
            g.b(it, "it");

            try {
                DatabaseManager manager = new DatabaseManager(this.context.getApplicationContext());
                manager.open();
                List<RegistrationPassenger> allPassengers = RegistrationQueries.loadPassengers(manager.getDatabase());
                Map allFlights = RegistrationQueries.loadFlights(manager.getDatabase());
                // Both must be non-empty; with only passengers or only flights, nothing is moved
                // and nothing is deleted.
                if (!allPassengers.isEmpty() && !allFlights.isEmpty()) {
                    PassengerRepository repository = PassengerRepository.INSTANCE;
                    g.a(allPassengers, "allPassengers");
                    repository.savePassengersAndFlights(allPassengers, c.a.g.b((Iterable)allFlights.values()));
                    // Old rows are deleted only after savePassengersAndFlights returns; a throw
                    // there leaves them in place for the next run.
                    RegistrationQueries.deletePassengers(manager.getDatabase());
                    RegistrationQueries.deleteFlights(manager.getDatabase());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always reached, because every exception above is caught and printed, so a failed
            // migration never stops the refresh.
            it.a();
        }

        LocalDataMigrator(Context context) {
            this.context = context;
        }
    }

    /**
     * A NetworkException is replaced by b_2.a() with no argument; any other throwable is passed on
     * through b_2.a(throwable).
     */
    static final class ErrorHandler<T, R> implements b.b.d.g {
        public static final ErrorHandler INSTANCE;
        public final b_2 handleError(Throwable throwable) {
            g.b(throwable, "throwable");
            b_2 completable;
            if (throwable instanceof NetworkException) {
                completable = b_2.a();
            } else {
                completable = b_2.a(throwable);
            }

            return completable;
        }

        public Object apply(Object o) {
           return handleError((Throwable)o);
        }

        static {
            INSTANCE = new ErrorHandler();
        }
    }

    /**
     * Despite the name, this only calls UpdateScheduler.instance.scheduleAll(); nothing is cleared
     * here.
     */
    static final class ClearCacheAction implements e_2 {
        public final void a(c_2 it) {
            g.b(it, "it");
            UpdateScheduler.instance.scheduleAll();
            it.a();
        }

        public static final ClearCacheAction INSTANCE;
        ClearCacheAction() {
        }

        static {
            INSTANCE = new ClearCacheAction();
        }
    }

    public static final class Companion {
        /**
         * Static bridge so nested classes can reach the private resolveScreenSize().
         */
        public static final Point getScreenSize(UpdateViewModel.Companion companion) {
            return companion.resolveScreenSize();
        }

        /**
         * Static bridge so PingMapper can reach the private loadChanges().
         */
        public static final b_2 checkChanges(UpdateViewModel.Companion companion, JsonPingResponse pingResponse) {
            return companion.loadChanges(pingResponse);
        }

        /**
         * Ping first; its response drives the airport changes request, and reference entities are
         * updated after that.
         */
        public final b_2 fetchPing() {
            b_2 completable = ApiProvider.INSTANCE.getMainApi2()
                    .ping(new CommonRequest())
                    .b(PingMapper.INSTANCE)
                    .b(this.updateEntities());
            g.a(completable, "ServerApi\n              \u2026ateEntitiesCompletable())");
            return completable;
        }

        private final b_2 loadChanges(JsonPingResponse pingResponse) {
            // The stored revision time is sent only when some airports are already stored.
            long updateTime = RevisionRepository.INSTANCE.getLastUpdate();
            // with no cached airports the full list is requested
            long lastUpdateTime = ((Map)AirportsViewModel.store.getAirports().a()).isEmpty() ? 0L : updateTime;
            JsonChangesRequest changesRequest = new JsonChangesRequest(lastUpdateTime);
            b_2 changesCompletable = ApiProvider.INSTANCE.getMainApi2()
                    .getChanges(changesRequest)
                    .b(new ChangedAirportsMapper(pingResponse));
            return changesCompletable;
        }

        /**
         * Builds the request from the screen size, fetches the offers, then stores them in
         * BannerCache.
         */
        public final b_2 updateSpecialOffers() {
            b_2 completable = y.a(SpecialOffersRequestSource.INSTANCE)
                    .a(SpecialOffersFetcher.INSTANCE)
                    .b(SpecialOffersSaver.INSTANCE);
            g.a(completable, "Single\n                 \u2026  }\n" + "                    }");
            return completable;
        }

        private final b_2 updateEntities() {
            b_2 completable = b_2.a(EntitiesFetcher.INSTANCE);
            g.a(completable, "Completable\n            \u2026e()\n" + "                    }");
            return completable;
        }

        /**
         * Returns a size with x >= y. A stored (1080, 1920) becomes (1920, 1080).
         */
        private final Point resolveScreenSize() {
            AppPreferences preferences = App.getSharedPrefs();
            g.a(preferences, "App.getSharedPrefs()");
            Point screenSize = preferences.getLastScreenSize();
            if (screenSize != null) {
                if (screenSize.x < screenSize.y) {
                    screenSize = new Point(screenSize.y, screenSize.x);
                }
            } else {
                // Used when no size has been stored, and already ordered with width above height.
                screenSize = new Point(2208, 1242);
                f.a.a_2.d("Неудалось определить разрешение, используем w=2208, h=1242 !");
            }

            f.a.a_2.a("Определили разрешение экрана  %s", screenSize.toString());
            return screenSize;
        }

        /**
         * Sends the stored countries and nationalities revisions, and saves the whole response
         * through saveReferences.
         */
        static final class EntitiesFetcher implements e_2 {
            public static final UpdateViewModel.Companion.EntitiesFetcher INSTANCE;

            public final void a(c_2 emitter) {
                g.b(emitter, "emitter");
                String countriesRevision = RevisionRepository.INSTANCE.getCountriesRevision();
                String nationalitiesRevision = RevisionRepository.INSTANCE.getNationalitiesRevision();
                JsonGetEntitiesRequest getEntitiesRequest = new JsonGetEntitiesRequest(countriesRevision, nationalitiesRevision);
                JsonGetEntitiesResponse getEntitiesResponse = ((JsonGetEntitiesResponse)ApiProvider.INSTANCE.getReferencesApi2()
                        .getEntities(getEntitiesRequest)
                        .a());
                ReferenceRepository referenceRepository = ReferenceRepository.INSTANCE;
                g.a(getEntitiesResponse, "getEntitiesResponse");
                referenceRepository.saveReferences(getEntitiesResponse);
                emitter.a();
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.EntitiesFetcher();
            }
        }

        static final class SpecialOffersSaver<T, R> implements b.b.d.g {
            public static final UpdateViewModel.Companion.SpecialOffersSaver INSTANCE;

            public final b_2 saveOffers(final JsonSpecialOffersResponse response) {
                g.b(response, "response");
                return b_2.a(
                        (new SpecialOffersSaveAction(response)));
            }

            public Object apply(Object o) {
                return saveOffers((JsonSpecialOffersResponse)o);
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.SpecialOffersSaver();
            }

            static final class SpecialOffersSaveAction implements e_2 {
                 final JsonSpecialOffersResponse response ;

                public final void a(c_2 emitter) {
                    g.b(emitter, "emitter");
                    // Banners are updated before the event is posted, so listeners reacting to it
                    // read the new data.
                    BannerCache.getInstance().updateBanners(response);
                    BannerCache.getInstance().postUpdateEvent();
                    emitter.a();
                }

                SpecialOffersSaveAction(JsonSpecialOffersResponse response) {
                    this.response = response;
                }
            }
        }

        static final class SpecialOffersFetcher<T, R> implements b.b.d.g {
            public static final UpdateViewModel.Companion.SpecialOffersFetcher INSTANCE;

            public final y<JsonSpecialOffersResponse> fetchOffers(JsonSpecialOffersRequest it) {
                g.b(it, "it");
                final y<JsonSpecialOffersResponse> offers = ApiProvider.INSTANCE.getSpecialOffersApi2().getSpecialOffers(it);
                return offers;
            }

            public Object apply(Object o) {
                return fetchOffers((JsonSpecialOffersRequest)o);
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.SpecialOffersFetcher();
            }
        }

        /**
         * Supplies the special offers request built from the landscape-ordered screen size.
         */
        static final class SpecialOffersRequestSource implements ab<JsonSpecialOffersRequest> {
            public static final UpdateViewModel.Companion.SpecialOffersRequestSource INSTANCE;

            public final void subscribe(z<JsonSpecialOffersRequest> emitter) {
                g.b(emitter, "emitter");
                final Point screenSize = getScreenSize(UpdateViewModel.Companion);
                emitter.a((new JsonSpecialOffersRequest(0L, screenSize.x, screenSize.y, (String)null, 8, (c.d.b.e_2)null)));
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.SpecialOffersRequestSource();
            }
        }

        /**
         * Keeps the ping response so its server timestamp can be stored once the changes are
         * saved.
         */
        static final class ChangedAirportsMapper<T, R> implements b.b.d.g {

            public final g_2 toSaveCompletable(JsonChangedAirportsResponse response) {
                g.b(response, "response");
                // With no updated and no deleted airports, the last update time is left unchanged.
                return response.getUpdatedAirports().isEmpty() && response.getDeletedAirportIds().isEmpty()?
                        (g_2)b_2.a(
                                CompleteAction.INSTANCE) :
                        (g_2)AirportsViewModel.store.saveChangedAirports(response)
                                .b((g_2)(new SaveCompletable()));

            }

            public Object apply(Object o) {
                return toSaveCompletable((JsonChangedAirportsResponse)o);
            }

           ChangedAirportsMapper(JsonPingResponse pingResponse) {
                this.pingResponse = pingResponse;
            }

            static final class CompleteAction implements e_2 {
                public final void a(c_2 it) {
                    g.b(it, "it");
                    it.a();
                }

                public static final CompleteAction INSTANCE;
                CompleteAction() {
                }

                static {
                    INSTANCE = new CompleteAction();
                }
            }
            final JsonPingResponse pingResponse;
            public final class SaveCompletable implements g_2 {
                public final void a(d_2 it) {
                    g.b(it, "it");
                    // The timestamp from the earlier ping, not the time of saving, becomes the
                    // next lastUpdate sent in JsonChangesRequest.
                    RevisionRepository.INSTANCE.setLastUpdate(pingResponse.getServerTimestamp());
                    it.onComplete();
                }
            }
        }

        /**
         * Turns each ping response into the airport changes step via checkChanges().
         */
        static final class PingMapper<T, R> implements b.b.d.g {
            public static final UpdateViewModel.Companion.PingMapper INSTANCE;

            public final b_2 fetchChanges(JsonPingResponse jsonPingResponse) {
                g.b(jsonPingResponse, "jsonPingResponse");
                return checkChanges(UpdateViewModel.Companion, jsonPingResponse);
            }

            public Object apply(Object o) {
                return fetchChanges((JsonPingResponse)o);
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.PingMapper();
            }
        }

        private Companion() {
        }

        public Companion(c.d.b.e_2 marker) {
            this();
        }
    }
}
