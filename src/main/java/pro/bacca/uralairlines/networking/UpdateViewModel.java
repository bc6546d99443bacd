/*
 * Refreshes the app's locally stored data in one sequential RxJava chain and reports the outcome
 * through a LiveData of Result<Boolean>. refreshData first moves passengers and flights from a
 * local database into the passenger repository, then downloads airport changes and reference
 * lists, waiting only if some cached list is empty. It then refreshes special-offer banners, makes
 * sure boarding data is loaded, and finally calls UpdateScheduler's scheduleAll(). Each step is a
 * Completable joined with andThen, so a step starts only after the previous one completes and an
 * error skips all later steps. Small singleton function and onSubscribe classes hold each step's
 * logic, while the Companion holds the network steps and records the last update time in
 * RevisionRepository.
 */
package pro.bacca.uralairlines.networking;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Point;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import kotlin.jvm.internal.Intrinsics;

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
import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonDeviceType;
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

public final class UpdateViewModel extends BaseViewModel {
    public static final UpdateViewModel.Companion Companion = new UpdateViewModel.Companion(null);

    /**
     * Holds the latest outcome of refreshData; it is filled only by the observer subscribed at the
     * end of that chain.
     */
    private final MutableLiveData<Result<Boolean>> result = new MutableLiveData<>();

    public final LiveData<Result<Boolean>> getResult() { return result; }

    /**
     * Each call builds and subscribes a new chain that posts to the same LiveData. The step
     * Completables are built here, but the create-based steps run their bodies only when the chain
     * reaches them.
     */
    public final void refreshData(Context context) {
        // Throws at once on a null context, before anything is subscribed.
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Errors pass through the mapping operator before ErrorHandler, so the NetworkException
        // test is made on the throwable that operator emits; a NetworkException then ends the
        // chain as normal completion.
        migrateLocalData(context)
                .andThen(checkNeedDownload())
                .andThen(Companion.updateSpecialOffers())
                .andThen(RegistrationViewModel.companion.loadBoardingPasses(false)
                        .flatMapCompletable(CachedDataCheck.INSTANCE))
                .andThen(Completable.create(ClearCacheAction.INSTANCE))
                .lift(new BaseViewModel.ErrorMappingCompletableTransformer())
                .onErrorResumeNext(ErrorHandler.INSTANCE)
                .compose(observableSchedulers())
                .subscribe(new BaseViewModel.CorrespondenceCompletableObserver(result));
    }

    /**
     * Emits a Boolean from the local caches and lets DownloadDecider turn it into either an
     * awaited or a background download.
     */
    private final Completable checkNeedDownload() {
        Completable completable = Single.create(NeedDownloadChecker.INSTANCE)
                .flatMapCompletable(DownloadDecider.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(completable, "Single\n" + "                .\u2026      }\n" + "                }");
        return completable;
    }

    /**
     * Wrapping LocalDataMigrator in Completable.create means the migration runs only when the
     * chain subscribes, not when refreshData is called.
     */
    private final Completable migrateLocalData(final Context context) {
        Completable completable = Completable.create(new LocalDataMigrator(context));
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable\n            \u2026plete()\n" + "                }");
        return completable;
    }

    /**
     * An empty pass list yields loadBoardingData(), so the chain waits for it; with at least one
     * pass it completes at once.
     */
    static final class CachedDataCheck<T, R> implements io.reactivex.functions.Function {
        public static final CachedDataCheck INSTANCE;

        public final CompletableSource checkCachedRegistration(RegistrationViewModel.BoardingPassesData cachedData) {
            Intrinsics.checkParameterIsNotNull(cachedData, "cachedData");

            return (CompletableSource)(cachedData.getPasses().isEmpty() ? RegistrationViewModel.companion.loadBoardingData() : Completable.complete());
        }

        /**
         * RxJava calls this raw entry point; it casts and delegates, so a value of another type
         * fails with a ClassCastException.
         */
        public Object apply(Object o) {
           return checkCachedRegistration((RegistrationViewModel.BoardingPassesData)o);
        }

        static {
           INSTANCE = new CachedDataCheck();
        }
    }

    static final class DownloadDecider<T, R> implements io.reactivex.functions.Function {
        public static final DownloadDecider INSTANCE;

        /**
         * With true, the chain waits for fetchPing, so its failure fails refreshData. With false,
         * the same download runs in a separate subscription on the io scheduler, and its
         * completion or error does not reach the result LiveData.
         */
        public final CompletableSource chooseAction(Boolean needDownload) {
            Intrinsics.checkParameterIsNotNull(needDownload, "needDownload");
            CompletableSource action;
            if (needDownload) {
                action = (CompletableSource)Companion.fetchPing();
            } else {
                // local data is present, so refresh it in the background without waiting
                Companion.fetchPing().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
                action = (CompletableSource)Completable.complete();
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

    static final class NeedDownloadChecker<T> implements SingleOnSubscribe<Boolean> {
        public static final NeedDownloadChecker INSTANCE;
        /**
         * Reads the three caches synchronously on the subscribing thread and emits true if any is
         * empty. Example: 300 cached airports and 200 countries but 0 citizenships gives true, so
         * the download is awaited.
         */
        public final void subscribe(SingleEmitter<Boolean> emitter) {
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            Map<String, Airport> airports = AirportRepository.INSTANCE.getCachedAirports();
            List<Country> countries = ReferenceRepository.INSTANCE.getCountries();
            List<Nationality> citizenships = ReferenceRepository.INSTANCE.getCitizenships();
            emitter.onSuccess((airports.isEmpty() || countries.isEmpty() || citizenships.isEmpty()));
        }

        static {
            INSTANCE = new NeedDownloadChecker();
        }
    }

    /**
     * Moves check-in passengers and flights from the DatabaseManager database into
     * PassengerRepository, then deletes them from that database.
     */
    static final class LocalDataMigrator implements CompletableOnSubscribe {
        final Context context ;
        public final void subscribe(CompletableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");

            try {
                DatabaseManager manager = new DatabaseManager(this.context.getApplicationContext());
                manager.open();
                List<RegistrationPassenger> allPassengers = RegistrationQueries.loadPassengers(manager.getDatabase());
                Map allFlights = RegistrationQueries.loadFlights(manager.getDatabase());
                // Runs only if both lists are non-empty; with passengers but no flights nothing is
                // moved or deleted.
                if (!allPassengers.isEmpty() && !allFlights.isEmpty()) {
                    PassengerRepository repository = PassengerRepository.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(allPassengers, "allPassengers");
                    // Only the values of the flights map are passed on, as a list; its keys are
                    // dropped.
                    repository.savePassengersAndFlights(allPassengers, kotlin.collections.CollectionsKt.toList((Iterable)allFlights.values()));
                    // Deletion follows the save, so an exception while saving leaves the old rows
                    // in place.
                    RegistrationQueries.deletePassengers(manager.getDatabase());
                    RegistrationQueries.deleteFlights(manager.getDatabase());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after any caught exception too, so a failed migration never stops
            // refreshData.
            it.onComplete();
        }

        LocalDataMigrator(Context context) {
            this.context = context;
        }
    }

    /**
     * A NetworkException is replaced by Completable.complete(); any other throwable is passed on
     * through Completable.error(throwable).
     */
    static final class ErrorHandler<T, R> implements io.reactivex.functions.Function {
        public static final ErrorHandler INSTANCE;
        public final Completable handleError(Throwable throwable) {
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            Completable completable;
            if (throwable instanceof NetworkException) {
                completable = Completable.complete();
            } else {
                completable = Completable.error(throwable);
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

    static final class ClearCacheAction implements CompletableOnSubscribe {
        public final void subscribe(CompletableEmitter it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // As the last step of refreshData this runs only if every earlier step completed or a
            // NetworkException was absorbed before it.
            UpdateScheduler.instance.scheduleAll();
            it.onComplete();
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
         * Static bridges let the nested classes reach the private resolveScreenSize and
         * loadChanges through the given Companion.
         */
        public static final Point getScreenSize(UpdateViewModel.Companion companion) {
            return companion.resolveScreenSize();
        }

        public static final Completable checkChanges(UpdateViewModel.Companion companion, JsonPingResponse pingResponse) {
            return companion.loadChanges(pingResponse);
        }

        /**
         * The entity fetch is chained after the airport-changes step, so a failure in the ping or
         * the changes skips it.
         */
        public final Completable fetchPing() {
            Completable completable = ApiProvider.INSTANCE.getMainApi()
                    .ping(new CommonRequest())
                    .flatMapCompletable(PingMapper.INSTANCE)
                    .andThen(this.updateEntities());
            Intrinsics.checkExpressionValueIsNotNull(completable, "ServerApi\n              \u2026ateEntitiesCompletable())");
            return completable;
        }

        private final Completable loadChanges(JsonPingResponse pingResponse) {
            // The cached airports are read with blockingGet, blocking the thread that delivers the
            // ping result. Example: stored time 1700 with 250 cached airports sends 1700; the same
            // stored time with no cached airports sends 0.
            long updateTime = RevisionRepository.INSTANCE.getLastUpdate();
            // with no cached airports the full list is requested
            long lastUpdateTime = ((Map)AirportsViewModel.store.fetchAllAirports().blockingGet()).isEmpty() ? 0L : updateTime;
            JsonChangesRequest changesRequest = new JsonChangesRequest(lastUpdateTime);
            Completable changesCompletable = ApiProvider.INSTANCE.getMainApi()
                    .getChangedAirports(changesRequest)
                    .flatMapCompletable(new ChangedAirportsMapper(pingResponse));
            return changesCompletable;
        }

        /**
         * Each stage starts only after the previous emits: request built from the screen size,
         * sent to the special offers API, then stored in BannerCache.
         */
        public final Completable updateSpecialOffers() {
            Completable completable = Single.create(SpecialOffersRequestSource.INSTANCE)
                    .flatMap(SpecialOffersFetcher.INSTANCE)
                    .flatMapCompletable(SpecialOffersSaver.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(completable, "Single\n                 \u2026  }\n" + "                    }");
            return completable;
        }

        private final Completable updateEntities() {
            Completable completable = Completable.create(EntitiesFetcher.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(completable, "Completable\n            \u2026e()\n" + "                    }");
            return completable;
        }

        /**
         * Returns the saved size with width not smaller than height: 1080x1920 becomes 1920x1080,
         * while 1920x1080 stays as is. With nothing saved it falls back to width 2208 and height
         * 1242 and logs that at debug level. The chosen size is always logged at info level.
         */
        private final Point resolveScreenSize() {
            AppPreferences preferences = App.getAppComponents();
            Intrinsics.checkExpressionValueIsNotNull(preferences, "App.getSharedPrefs()");
            Point screenSize = preferences.getLastScreenSize();
            if (screenSize != null) {
                if (screenSize.x < screenSize.y) {
                    screenSize = new Point(screenSize.y, screenSize.x);
                }
            } else {
                screenSize = new Point(2208, 1242);
                timber.log.Timber.d("Неудалось определить разрешение, используем w=2208, h=1242 !");
            }

            timber.log.Timber.i("Определили разрешение экрана  %s", screenSize.toString());
            return screenSize;
        }

        static final class EntitiesFetcher implements CompletableOnSubscribe {
            public static final UpdateViewModel.Companion.EntitiesFetcher INSTANCE;

            /**
             * Sends the stored countries and nationalities revisions, waits on the subscribing
             * thread for the response and saves it. If the request fails, blockingGet throws out
             * of subscribe and Completable.create signals that error instead of completing.
             */
            public final void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                String countriesRevision = RevisionRepository.INSTANCE.getCountriesRevision();
                String nationalitiesRevision = RevisionRepository.INSTANCE.getNationalitiesRevision();
                JsonGetEntitiesRequest getEntitiesRequest = new JsonGetEntitiesRequest(countriesRevision, nationalitiesRevision);
                JsonGetEntitiesResponse getEntitiesResponse = ((JsonGetEntitiesResponse)ApiProvider.INSTANCE.getReferencesApi()
                        .getEntities(getEntitiesRequest)
                        .blockingGet());
                ReferenceRepository referenceRepository = ReferenceRepository.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(getEntitiesResponse, "getEntitiesResponse");
                referenceRepository.saveReferences(getEntitiesResponse);
                emitter.onComplete();
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.EntitiesFetcher();
            }
        }

        static final class SpecialOffersSaver<T, R> implements io.reactivex.functions.Function {
            public static final UpdateViewModel.Companion.SpecialOffersSaver INSTANCE;

            public final Completable saveOffers(final JsonSpecialOffersResponse response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                return Completable.create(
                        (new SpecialOffersSaveAction(response)));
            }

            public Object apply(Object o) {
                return saveOffers((JsonSpecialOffersResponse)o);
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.SpecialOffersSaver();
            }

            static final class SpecialOffersSaveAction implements CompletableOnSubscribe {
                 final JsonSpecialOffersResponse response ;

                public final void subscribe(CompletableEmitter emitter) {
                    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                    // Banners are replaced before the update event is posted, so listeners of that
                    // event read the new data.
                    BannerCache.getInstance().updateBanners(response);
                    BannerCache.getInstance().postUpdateEvent();
                    emitter.onComplete();
                }

                SpecialOffersSaveAction(JsonSpecialOffersResponse response) {
                    this.response = response;
                }
            }
        }

        static final class SpecialOffersFetcher<T, R> implements io.reactivex.functions.Function {
            public static final UpdateViewModel.Companion.SpecialOffersFetcher INSTANCE;

            public final Single<JsonSpecialOffersResponse> fetchOffers(JsonSpecialOffersRequest it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                final Single<JsonSpecialOffersResponse> offers = ApiProvider.INSTANCE.getSpecialOffersApi().getSpecialOffers(it);
                return offers;
            }

            public Object apply(Object o) {
                return fetchOffers((JsonSpecialOffersRequest)o);
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.SpecialOffersFetcher();
            }
        }

        static final class SpecialOffersRequestSource implements SingleOnSubscribe<JsonSpecialOffersRequest> {
            public static final UpdateViewModel.Companion.SpecialOffersRequestSource INSTANCE;

            public final void subscribe(SingleEmitter<JsonSpecialOffersRequest> emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                final Point screenSize = getScreenSize(UpdateViewModel.Companion);
                // The first request value is always 0 and the device type always PHONE; width is
                // the larger side because getScreenSize orders it so.
                emitter.onSuccess((new JsonSpecialOffersRequest(0L, screenSize.x, screenSize.y, JsonDeviceType.PHONE)));
            }

            static {
                INSTANCE = new UpdateViewModel.Companion.SpecialOffersRequestSource();
            }
        }

        static final class ChangedAirportsMapper<T, R> implements io.reactivex.functions.Function {

            /**
             * With no updated and no deleted airports it completes without touching the store or
             * the stored time. Otherwise it applies the changes and then records the ping's server
             * timestamp as the last update, so the next request uses the server's clock. A failed
             * apply leaves the old time in place.
             */
            public final CompletableSource toSaveCompletable(JsonChangedAirportsResponse response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                return response.getUpdatedAirports().isEmpty() && response.getDeletedAirportIds().isEmpty()?
                        (CompletableSource)Completable.create(
                                CompleteAction.INSTANCE) :
                        (CompletableSource)AirportsViewModel.store.applyChanges(response)
                                .andThen((CompletableSource)(new SaveCompletable()));

            }

            public Object apply(Object o) {
                return toSaveCompletable((JsonChangedAirportsResponse)o);
            }

           ChangedAirportsMapper(JsonPingResponse pingResponse) {
                this.pingResponse = pingResponse;
            }

            /**
             * Completes as soon as it is subscribed, with the same effect as
             * Completable.complete().
             */
            static final class CompleteAction implements CompletableOnSubscribe {
                public final void subscribe(CompletableEmitter it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    it.onComplete();
                }

                public static final CompleteAction INSTANCE;
                CompleteAction() {
                }

                static {
                    INSTANCE = new CompleteAction();
                }
            }
            final JsonPingResponse pingResponse;
            /**
             * Inner rather than static, so it reads the pingResponse of the mapper that created
             * it.
             */
            public final class SaveCompletable implements CompletableSource {
                public final void subscribe(CompletableObserver it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    RevisionRepository.INSTANCE.setLastUpdate(pingResponse.getServerTimestamp());
                    it.onComplete();
                }
            }
        }

        static final class PingMapper<T, R> implements io.reactivex.functions.Function {
            public static final UpdateViewModel.Companion.PingMapper INSTANCE;

            /**
             * Turns the ping response into the airport-changes step through the Companion's
             * checkChanges bridge.
             */
            public final Completable fetchChanges(JsonPingResponse jsonPingResponse) {
                Intrinsics.checkParameterIsNotNull(jsonPingResponse, "jsonPingResponse");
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

        /**
         * Lets UpdateViewModel create its single Companion by passing null; the marker argument is
         * not used.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
