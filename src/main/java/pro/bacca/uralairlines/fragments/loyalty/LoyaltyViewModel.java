/*
 * Runs the loyalty screen: it loads the user's profile together with the card list, loads points
 * history for a date range and logs the user out, and each action posts one Result into its own
 * LiveData for the UI to observe. Server data comes first. When a request fails, the profile falls
 * back to the copy held by LoyaltyManager and history falls back to the database cache, both
 * marked with fromServer false. The static Companion holds the profile fetch, which also stores
 * the profile, and the local wipe used on logout. History for the default one-month range is
 * written to the cache by buildHistory and removed again by clearLocalData.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.common.exceptions.NetworkException;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyGetHistoryRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyGetHistoryResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsViewModel;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.utils.date.LocalDate;
import pro.bacca.uralairlines.utils.analytics.EvdenorTracker;

final public class LoyaltyViewModel extends BaseViewModel {

    /**
     * Helper steps reachable without a view model instance through the shared companion field; the
     * private constructor stops other classes from creating their own.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * Wipes every local trace of the loyalty user: manager state, the loyalty history table, the
         * app session and the push registration. It runs synchronously on the calling thread,
         * including the database deletes.
         */
        public final void clearLocalData() {
            LoyaltyManager.getInstance().logout();
            DatabaseHolder.INSTANCE.getDatabase().getOfferDao().deleteAll();
            App.getAppComponents().clearUserSession();
            EvdenorTracker.registerEvdenorUser(null);
        }

        /**
         * Returns a cold Single, so nothing is requested until it is subscribed. The
         * LoyaltyManager write happens only on success, so a failed request leaves the last stored
         * profile for the fallback in loadFullInfo to read, and the error passes through
         * unchanged.
         */
        public final Single<JsonLoyaltyFullInfo> fetchFullInfo() {
            // The received info is also kept in LoyaltyManager for offline use
            Single<JsonLoyaltyFullInfo> fullInfo = ApiProvider.INSTANCE.getLoyaltyApi().getFullInfo(new CommonRequest()).flatMap(new Function() {
                @Override
                public Object apply(Object o) {
                    final JsonLoyaltyFullInfo response = (JsonLoyaltyFullInfo) o;
                    // Emitting from inside Single.create orders the store before the emit, so any
                    // downstream step that reads LoyaltyManager already sees the new profile.
                    return Single.create(new SingleOnSubscribe<JsonLoyaltyFullInfo>() {
                        @Override
                        public final void subscribe(SingleEmitter<JsonLoyaltyFullInfo> emitter) {
                            LoyaltyManager.getInstance().setUserInfo(response);
                            emitter.onSuccess(response);
                        }
                    });
                }
            });
            return fullInfo;
        }
    }

    /**
     * Everything the loyalty screen shows, bundled into one value. A server load carries
     * fromServer true and a null error. The fallback carries an empty card list, fromServer false
     * and the failure itself.
     */
    public static final class ScreenState {
        private final JsonLoyaltyFullInfo info;
        private final List<CardsViewModel.CardItem> cards;
        private final boolean fromServer;
        private final Exception error;

        public ScreenState(JsonLoyaltyFullInfo info, List<CardsViewModel.CardItem> cards, boolean fromServer, Exception error) {
            this.info = info;
            this.cards = cards;
            this.fromServer = fromServer;
            this.error = error;
        }

        public final JsonLoyaltyFullInfo getInfo() {
            return info;
        }

        public final List<CardsViewModel.CardItem> getCards() {
            return cards;
        }

        public final Exception getError() {
            return error;
        }

    }

    /**
     * One page of history elements, with a flag that tells server data from cached rows.
     */
    public static final class HistoryResult {

        private final List<JsonLoyaltyHistoryElement> elements;
        private final boolean fromServer;

        public HistoryResult(List<JsonLoyaltyHistoryElement> elements, boolean fromServer) {
            this.elements = elements;
            this.fromServer = fromServer;
        }

        public final List<JsonLoyaltyHistoryElement> getElements() {
            return elements;
        }

        public final boolean getFromServer() {
            return fromServer;
        }

    }

    public static final Companion companion = new Companion();

    /**
     * Each public load method writes to exactly one of these, and a repeated call replaces the
     * earlier Result the UI observed.
     */
    private final MutableLiveData<Result<ScreenState>> infoData = new MutableLiveData<>();
    private final MutableLiveData<Result<Boolean>> statusData = new MutableLiveData<>();
    private final MutableLiveData<Result<HistoryResult>> historyData = new MutableLiveData<>();
    private final MutableLiveData<Result<JsonLoyaltyFullInfo>> fullInfoData = new MutableLiveData<>();

    public final LiveData<Result<ScreenState>> getInfoData() {
        return infoData;
    }

    public final LiveData<Result<Boolean>> getStatusData() {
        return statusData;
    }

    public final LiveData<Result<HistoryResult>> getHistoryData() {
        return historyData;
    }

    /**
     * Both requests start on subscription and zip waits for both of them. If either one fails, zip
     * fails as a whole, so even a card-only failure drops to the stored profile with no cards. The
     * error is wrapped into ScreenState instead of ending the chain, so infoData receives a
     * successful value that carries the failure.
     */
    public final void loadFullInfo() {
        Single<JsonLoyaltyFullInfo> fullInfoSingle = companion.fetchFullInfo();
        Single<List<CardsViewModel.CardItem>> cardsSingle = CardsViewModel.companion.fetchCards();

        Single.zip(fullInfoSingle, cardsSingle, new BiFunction() {
            @Override
            public Object apply(Object info, Object cards) {
                JsonLoyaltyFullInfo fullInfoValue = (JsonLoyaltyFullInfo) info;
                List<CardsViewModel.CardItem> cardsValue = (List<CardsViewModel.CardItem>) cards;
                return new ScreenState(fullInfoValue, cardsValue, true, null);
            }
        })
                .lift(new ErrorMappingSingleTransformer())
                .onErrorResumeNext(new Function() {
                    @Override
                    public Object apply(Object o) {
                        final Throwable throwable = (Throwable) o;
                        // On failure show the locally stored user info without cards
                        return Single.create(new SingleOnSubscribe<ScreenState>() {
                            @Override
                            public final void subscribe(SingleEmitter<ScreenState> emitter) {
                                LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
                                JsonLoyaltyFullInfo info = loyaltyManager.getUserInfo();
                                // A Throwable that is not an Exception, such as an Error, is
                                // wrapped so that it fits ScreenState's Exception field.
                                Exception error = throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
                                List<CardsViewModel.CardItem> cards = new ArrayList<>();
                                emitter.onSuccess(new ScreenState(info, cards, false, error));
                            }
                        });
                    }
                })
                .compose(singleSchedulers())
                .subscribe((SingleObserver) new CorrespondenceSingleObserver(infoData));

    }

    /**
     * Logs out on the server and then wipes local user data, posting the outcome to statusData.
     * Any server failure is printed and swallowed, so the local wipe still runs when the network
     * is down.
     */
    public final void refreshServerData() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                try {
                    // blockingGet holds this step until the server replies, so clearLocalData
                    // starts only after the logout call has finished or failed.
                    ApiProvider.INSTANCE.getLoyaltyApi().logOut(new CommonRequest()).blockingGet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onComplete();
            }
        })
                .andThen(Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public final void subscribe(CompletableEmitter emitter) {
                        // andThen starts this wipe only after the first Completable completes.
                        // Because the first step always completes, this step always runs once the
                        // chain is subscribed.
                        companion.clearLocalData();
                        emitter.onComplete();
                    }
                }))
                .lift(new ErrorMappingCompletableTransformer())
                .compose(observableSchedulers())
                .subscribe((CompletableObserver) new CorrespondenceCompletableObserver(statusData));
    }

    /**
     * Fetches history for the inclusive range fromDate to tillDate. Server data goes through
     * buildHistory, which may cache it. A NetworkException switches to the cached rows filtered to
     * the range, and any other error reaches historyData as a failure.
     */
    public final void loadHistory(final LocalDate fromDate, final LocalDate tillDate) {
        final JsonDate fromDateJson = LocalDate.toJson(fromDate);
        final JsonDate tillDateJson = LocalDate.toJson(tillDate);
        JsonLoyaltyGetHistoryRequest request = new JsonLoyaltyGetHistoryRequest(fromDateJson, tillDateJson);
        Single historySingle =
                ApiProvider.INSTANCE.getLoyaltyApi()
                        .getHistory(request)
                        .flatMap(new Function() {
                            @Override
                            public Object apply(Object o) {
                                JsonLoyaltyGetHistoryResponse response = (JsonLoyaltyGetHistoryResponse) o;
                                return buildHistory(fromDate, tillDate, response);
                            }
                        })
                        .lift(new ErrorMappingSingleTransformer())
                        .onErrorResumeNext(new Function() {
                            @Override
                            public Object apply(Object o) {
                                Throwable throwable = (Throwable) o;
                                // Without network fall back to the cached history inside the requested range
                                if (throwable instanceof NetworkException) {
                                    return Single.create(new SingleOnSubscribe() {
                                        @Override
                                        public final void subscribe(SingleEmitter emitter) {
                                            List<JsonLoyaltyHistoryElement> cached = DatabaseHolder.INSTANCE.getDatabase().getOfferDao().getAll();
                                            ArrayList<JsonLoyaltyHistoryElement> filtered = new ArrayList<>(cached.size());
                                            for (JsonLoyaltyHistoryElement it : cached) {
                                                // Rows without a date cannot be placed in the range,
                                                // so they are left out rather than converted.
                                                if (it.getDate() != null) {
                                                    LocalDate elementDate = LocalDate.fromJson(it.getDate());
                                                    // Both bounds are inclusive. A row dated exactly
                                                    // tillDate is kept, a row one day later is dropped,
                                                    // and a row on fromDate is kept.
                                                    if (!elementDate.isBefore(fromDate) && !elementDate.isAfter(tillDate)) {
                                                        filtered.add(it);
                                                    }
                                                }
                                            }
                                            emitter.onSuccess(new HistoryResult(filtered, false));
                                        }
                                    });
                                }
                                // Only network failures have a cached answer, so any other error,
                                // such as one from the cache write in buildHistory, goes on to the
                                // observer.
                                return Single.error(throwable);
                            }
                        })
                        .compose(singleSchedulers());

        // Nothing above runs until this subscribe. Each call starts a new request, and its Result
        // replaces the last value in historyData.
        historySingle.subscribe((SingleObserver) new CorrespondenceSingleObserver(historyData));
    }

    /**
     * Builds the emitted result and, for the default range only, refreshes the cache as a side
     * effect on subscription. The range must equal today minus one month through today under
     * equals, so a range shifted by one day is shown but never cached.
     */
    private final Single<HistoryResult> buildHistory(final LocalDate fromDate, final LocalDate tillDate, final JsonLoyaltyGetHistoryResponse response) {
        Single<HistoryResult> history = Single.create(new SingleOnSubscribe<HistoryResult>() {
            @Override
            public final void subscribe(SingleEmitter<HistoryResult> emitter) {
                LocalDate oneMonthAgo = LocalDate.today().plusMonths(-1);
                LocalDate today = LocalDate.today();
                // Only the default range is stored in the local cache
                if (fromDate.equals(oneMonthAgo) && tillDate.equals(today)) {
                    // Ids are set on the response objects themselves, numbered 0, 1, 2 … in
                    // response order, so three elements get ids 0, 1 and 2. The emitted list
                    // carries the same ids as the cached rows.
                    int i = 0;
                    for (JsonLoyaltyHistoryElement element : response.getElements()) {
                        element.setId(i);
                        i++;
                    }
                    // Deleting before inserting leaves the cache holding only the latest
                    // default-range rows, and reused ids starting at 0 cannot clash with older
                    // rows.
                    DatabaseHolder.INSTANCE.getDatabase().getOfferDao().deleteAll();
                    DatabaseHolder.INSTANCE.getDatabase().getOfferDao().insertAll(response.getElements());
                }
                // The server list is emitted whether or not it was cached, always with fromServer
                // true.
                emitter.onSuccess(new HistoryResult(response.getElements(), true));
            }
        });
        return history;
    }

}
