/*
 * Keeps one LiveData per registration request and runs each request as an Rx chain that ends by
 * posting into that LiveData. registerPassengers takes the seat map response type that
 * requestSeatMap fetches. It may first send a passenger-details update, then accepts the seats and
 * writes the returned boarding data into PassengerRepository before posting. Boarding passes are
 * listed through the shared BoardingDataLoader, which syncs a loyalty user's data from the server
 * and then reads local storage, falling back to an offline read on error. Deletion removes data on
 * the server before removing it locally.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptSeatPassenger;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationBoardingData;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationPassengerHeader;
import pro.bacca.nextVersion.core.network.requestObjects.registration.deleteBoardingData.JsonDeleteBoardingDataRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.email.JsonRegistrationEmailPassRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData.JsonGetBoardingDataResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData.JsonRegistrationData;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationFlightHeader;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationGetSeatMapRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapPassenger;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;
import pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo.JsonRegistrationUpdatePassengerData;
import pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo.JsonRegistrationUpdatePassengerInfoRequest;
import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.nextVersion.core.store.repository.PassengerRepository;
import pro.bacca.uralairlines.fragments.mytravels.BoardingPassesListAdapter;
import pro.bacca.uralairlines.model.RegistrationSession;

/**
 * HOLDS FLIGHT REGISTRATION RELATED STATE AND PERFORMS REQUESTS. When registration process done it
 * stores comprehensive information about registered passengers and their flights into
 * {@link PassengerRepository}
 */
public final class RegistrationViewModel extends BaseViewModel {

    /**
     * Pairs the sorted boarding-pass items with whether they were read after a successful sync;
     * equals and hashCode cover both fields.
     */
    public static final class BoardingPassesData {

        private final ArrayList<BoardingPassesListAdapter.BoardingPassItem> passes;
        private final boolean isOnline;

        public BoardingPassesData(ArrayList<BoardingPassesListAdapter.BoardingPassItem> passes,
                boolean isOnline) {
            this.passes = passes;
            this.isOnline = isOnline;
        }

        public ArrayList<BoardingPassesListAdapter.BoardingPassItem> getPasses() {
            return passes;
        }

        public boolean isOnline() {
            return isOnline;
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BoardingPassesData)) return false;

            BoardingPassesData that = (BoardingPassesData) o;

            // Intrinsics.areEqual treats two null lists as equal, which matches hashCode mapping a
            // null list to 0.
            return Intrinsics.areEqual(passes, that.passes)
                    && (isOnline == that.isOnline);
        }

        @Override public int hashCode() {
            int result = passes != null ? passes.hashCode() : 0;
            // Standard 31-multiplier combination: a null list with isOnline true hashes to 31 * 0
            // + 1 = 1.
            result = 31 * result + (isOnline ? 1 : 0);
            return result;
        }

        @Override public String toString() {
            return "BoardingPassesData(passes=" + passes + ", isOnline=" + isOnline + ")";
        }
    }

    /**
     * The only BoardingDataLoader instance, since its constructor is private. Being static, it is
     * shared by every view model and reached by LoyaltyBoardingLoader.
     */
    public static final BoardingDataLoader companion = new BoardingDataLoader();

    /**
     * Each request type writes only to its own LiveData. The fields stay mutable here, and the
     * getters below expose them as read-only LiveData.
     */
    private final MutableLiveData<Result<JsonRegistrationGetStatusResponse>> statusResult = new MutableLiveData<>();
    private final MutableLiveData<Result<JsonRegistrationSeatMapResponse>> seatMapResult = new MutableLiveData<>();
    private final MutableLiveData<Result<JsonRegistrationAcceptResponse>> acceptResult = new MutableLiveData<>();
    private final MutableLiveData<Result<Boolean>> emailResult = new MutableLiveData<>();
    private final MutableLiveData<Result<BoardingPassesData>> boardingPassesResult = new MutableLiveData<>();
    private final MutableLiveData<Result<Boolean>> deleteResult = new MutableLiveData<>();

    public LiveData<Result<JsonRegistrationGetStatusResponse>> getStatusResult() {
        return statusResult;
    }

    public LiveData<Result<JsonRegistrationSeatMapResponse>> getSeatMapResult() {
        return seatMapResult;
    }

    public LiveData<Result<JsonRegistrationAcceptResponse>> getAcceptResult() {
        return acceptResult;
    }

    public LiveData<Result<Boolean>> getEmailResult() {
        return emailResult;
    }

    public LiveData<Result<BoardingPassesData>> getBoardingPassesResult() {
        return boardingPassesResult;
    }

    public LiveData<Result<Boolean>> getDeleteResult() {
        return deleteResult;
    }

    /**
     * Requests the registration status of a reservation.
     * The result is posted to {@link #statusResult}.
     */
    public void requestStatus(@NonNull String reservationNumber,
            @NonNull String lastName) {
        JsonRegistrationGetStatusRequest request =
                new JsonRegistrationGetStatusRequest(reservationNumber, lastName);

        // ErrorMappingSingleTransformer is lifted onto the raw API Single before the scheduler
        // composition, and the observer receives statusResult as its target.
        ApiProvider.INSTANCE.getRegistrationApi().getStatus(request)
                .lift(new ErrorMappingSingleTransformer())
                .compose(singleSchedulers())
                .subscribe(new CorrespondenceSingleObserver(statusResult));
    }

    /**
     * Requests the seat map for a single {@link JsonRegistrationFlightHeader} and the list of
     * {@link JsonRegistrationSeatMapPassenger} passengers who need to be registered.
     *
     * The result is posted to {@link #seatMapResult}.
     */
    public void requestSeatMap(@NonNull JsonRegistrationFlightHeader flight,
            @NonNull List<JsonRegistrationSeatMapPassenger> passengers) {
        JsonRegistrationGetSeatMapRequest request =
                new JsonRegistrationGetSeatMapRequest(passengers, flight);

        // Same chain shape as requestStatus; the response type here is what registerPassengers
        // needs for suggested seats.
        ApiProvider.INSTANCE.getRegistrationApi().getRegistrationSeatMap(request)
                .lift(new ErrorMappingSingleTransformer())
                .compose(singleSchedulers())
                .subscribe(new CorrespondenceSingleObserver(seatMapResult));
    }

    /**
     * Registers the passengers. If any {@link JsonRegistrationUpdatePassengerData} item carries
     * changed passenger information, an update request is sent before the accept request.
     * The returned boarding data is stored in {@link PassengerRepository}.
     *
     * The result is posted to {@link #acceptResult}.
     */
    public void registerPassengers(
            @NonNull final RegistrationSession registrationData,
            @NonNull JsonRegistrationSeatMapResponse seatMap,
            @NonNull List<JsonRegistrationUpdatePassengerData> updateData) {

        // Only a new birth date, document, loyalty card number, citizenship or gender makes the
        // update request necessary, and the loop stops at the first item that has one. Surname and
        // type overrides are applied only when the accept passengers are built.
        boolean updateInfo = false;
        for (JsonRegistrationUpdatePassengerData updData : updateData) {
            if (updData.getNewBirthDate() != null
                    || updData.getNewDocument() != null
                    || updData.getNewLoyaltyCardNumber() != null
                    || updData.getNewCitizenship() != null
                    || updData.getNewGender() != null) {
                updateInfo = true;
                break;
            }
        }

        // An already-completed Completable lets the andThen chain below keep one shape when
        // nothing changed.
        Completable updatePassengerInfo = Completable.complete();
        if (updateInfo) {
            final JsonRegistrationUpdatePassengerInfoRequest updateRequest =
                    new JsonRegistrationUpdatePassengerInfoRequest(
                            registrationData.getFlightHeader(),
                            updateData);
            // ignoreElement drops the update response; only its success or failure matters to the
            // chain.
            updatePassengerInfo = ApiProvider.INSTANCE.getRegistrationApi().updatePassengerInfo(updateRequest)
                    .ignoreElement();
        }

        // Built synchronously on the caller's thread before any request is sent. A
        // NullPointerException from a missing required field is therefore thrown out of
        // registerPassengers rather than posted to acceptResult.
        final List<JsonRegistrationAcceptSeatPassenger> passengers = buildAcceptPassengers(
                registrationData,
                seatMap, updateData);

        final JsonRegistrationAcceptRequest acceptRequest =
                new JsonRegistrationAcceptRequest(passengers, registrationData.getSelectedFlight());

        // andThen subscribes to the accept request only after the update completes. If the update
        // fails, accept is never sent and the error flows on to acceptResult.
        updatePassengerInfo.andThen(ApiProvider.INSTANCE.getRegistrationApi().accept(acceptRequest))
                .flatMap(new Function<JsonRegistrationAcceptResponse, Single<JsonRegistrationAcceptResponse>>() {
                    @Override
                    public Single<JsonRegistrationAcceptResponse> apply(
                            @io.reactivex.annotations.NonNull final JsonRegistrationAcceptResponse it) {
                        // Storing inside Single.create runs it as part of the chain on its
                        // scheduler. An exception from storeBoardingData, such as an unknown
                        // product id, becomes an error for acceptResult instead of a success.
                        return Single.create(new SingleOnSubscribe<JsonRegistrationAcceptResponse>() {
                            @Override
                            public void subscribe(
                                    @io.reactivex.annotations.NonNull SingleEmitter<JsonRegistrationAcceptResponse> emitter)
                                    throws Exception {
                                // The boarding data is written before the response is emitted, so
                                // when acceptResult gets a success the passengers are already in
                                // PassengerRepository.
                                storeBoardingData(registrationData, it.getBoardingData());
                                emitter.onSuccess(it);
                            }
                        });
                    }
                })
                .lift(new ErrorMappingSingleTransformer())
                .compose(singleSchedulers())
                .subscribe(new CorrespondenceSingleObserver(acceptResult));
    }

    /**
     * Sends the boarding passes of the given passengers to the given e-mail address.
     * The result is posted to {@link #emailResult}.
     */
    public void sendBoardingPassEmail(@NonNull JsonRegistrationFlight flight,
            @NonNull List<JsonRegistrationAcceptSeatPassenger> passengers,
            @NonNull String email){
        JsonRegistrationEmailPassRequest emailRequest =
                new JsonRegistrationEmailPassRequest(passengers, flight, email);

        // The Completable variants of the transformer, schedulers and observer are used because
        // emailBoardingPass yields a Completable.
        ApiProvider.INSTANCE.getRegistrationApi().emailBoardingPass(emailRequest)
                .lift(new ErrorMappingCompletableTransformer())
                .compose(observableSchedulers())
                .subscribe(new CorrespondenceCompletableObserver(emailResult));
    }

    /**
     * Syncs boarding data with the server and then loads boarding passes from local storage.
     * If syncing fails, the locally stored boarding passes are emitted as offline data.
     *
     * Emits new data in {@link #boardingPassesResult} {@link LiveData} when completed
     */
    public void loadBoardingPasses() {
        // Both loadBoardingPasses Singles are assembled here, but BoardingPassesSource reads
        // storage only on subscription, so the offline read happens only after an error. Any
        // error, from the sync or from the online read, switches to it. For example, a network
        // failure in LoyaltyBoardingLoader yields the stored passes with isOnline false. Without a
        // loyalty token the sync completes without a request, and the passes are marked online.
        companion.loadBoardingData()
                .andThen(companion.loadBoardingPasses(true))
                .onErrorResumeNext(companion.loadBoardingPasses(false))
                .compose(singleSchedulers())
                .subscribe(new CorrespondenceSingleObserver(boardingPassesResult));
    }

    /**
     * Deletes boarding data on the server and then removes the passenger from local storage.
     * The result is posted to {@link #deleteResult}.
     */
    public void deleteBoardingData(@NonNull final String passbookId) {
        final JsonDeleteBoardingDataRequest request = new JsonDeleteBoardingDataRequest(passbookId);
        // The local removal is chained with andThen, so it runs only after the server delete
        // succeeds. On a server failure the local data is kept and the error reaches deleteResult.
        ApiProvider.INSTANCE.getRegistrationApi().deleteBoardingData(request)
                .andThen(Completable.create(new DeleteBoardingDataAction(passbookId)))
                .lift(new ErrorMappingCompletableTransformer())
                .compose(observableSchedulers())
                .subscribe(new CorrespondenceCompletableObserver(deleteResult));
    }

    /**
     * Builds one accept entry per passenger in the registration session, in the session's order,
     * merging in the update entry whose key matches.
     */
    private List<JsonRegistrationAcceptSeatPassenger> buildAcceptPassengers(
            RegistrationSession registrationData,
            JsonRegistrationSeatMapResponse seatMap,
            List<JsonRegistrationUpdatePassengerData> updateData) {
        List<JsonRegistrationAcceptSeatPassenger> result = new ArrayList<>();

        for (JsonRegistrationPassengerFlightInfo p : registrationData.getAllFlightPassengers()) {
            JsonRegistrationUpdatePassengerData updInfo = null;
            // Linear scan that takes the first update entry with an equal key, compared
            // null-safely. With no match, updInfo stays null and only the flight info is used.
            for (JsonRegistrationUpdatePassengerData candidate : updateData) {
                if (Intrinsics.areEqual(candidate.getAmadeusKey(), p.getAmadeusKey())) {
                    updInfo = candidate;
                    break;
                }
            }

            // Each overridable field takes the update value only when that value is non-null. For
            // example, an update with a new gender but no surname gives the new gender and the
            // original surname.
            String surname = updInfo != null && updInfo.getSurname() != null ? updInfo.getSurname()
                    : p.getSurname();
            // Surname, gender, type and name are required for the header; a null in any of them
            // aborts the whole build with NullPointerException.
            if (surname == null) throw new NullPointerException();
            JsonGender gender = updInfo != null && updInfo.getNewGender() != null
                    ? updInfo.getNewGender()
                    : p.getGender();
            if (gender == null) throw new NullPointerException();
            JsonPassengerType type = updInfo != null && updInfo.getType() != null
                    ? updInfo.getType()
                    : p.getType();
            if (type == null) throw new NullPointerException();
            // The name is never overridden; it always comes from the session's flight info.
            String name = p.getName();
            if (name == null) throw new NullPointerException();

            // The loyalty number is the only field here allowed to stay null.
            String loyalty = updInfo != null && updInfo.getNewLoyaltyCardNumber() != null
                    ? updInfo.getNewLoyaltyCardNumber()
                    : p.getLoyaltyCardNumber();

            JsonRegistrationPassengerHeader passenger = new JsonRegistrationPassengerHeader(
                    p.getAmadeusKey(),
                    p.getProductId(), name, surname, gender, type);

            // Map lookup by product id, which gives null when the seat map suggests no seat for
            // this passenger.
            String suggestedSeat = seatMap.getSuggestedSeats().get(p.getProductId());
            JsonRegistrationAcceptSeatPassenger acceptSeatPassenger =
                    new JsonRegistrationAcceptSeatPassenger(passenger, suggestedSeat, p.getPnr(),
                            p.getCabin(), p.getServiceClass(), loyalty);
            result.add(acceptSeatPassenger);
        }

        return result;
    }

    /**
     * Persists the accept response as one RegistrationFlight built from the session's selected
     * flight and one RegistrationPassenger per boarding entry. Each entry is matched back to its
     * session passenger by product id, and everything is passed to the repository in a single
     * update call.
     */
    private void storeBoardingData(
            RegistrationSession registrationData,
            List<JsonRegistrationBoardingData> boardingData
    ) {
        JsonRegistrationFlight flight = registrationData.getSelectedFlight();
        RegistrationFlight registrationFlight = RegistrationFlight.fromFlight(flight);

        List<RegistrationPassenger> registrationPassengers = new ArrayList<>();

        for (JsonRegistrationBoardingData boarding : boardingData) {
            String productId = boarding.getPassenger().getProductId();
            // A boarding entry without a product id cannot be matched, so storing aborts with
            // NullPointerException before anything is written.
            if (productId == null) throw new NullPointerException();
            JsonRegistrationPassengerFlightInfo contextPassenger =
                    findFlightPassenger(registrationData, productId);

            RegistrationPassenger registrationPassenger = RegistrationPassenger.fromFlightInfo(flight,
                    contextPassenger, boarding);
            registrationPassengers.add(registrationPassenger);
        }
        // Reached only after every entry is converted, so a failed lookup leaves the repository
        // untouched by this call.
        PassengerRepository.INSTANCE.updatePassengersAndFlights(registrationPassengers,
                Collections.singletonList(registrationFlight));
    }

    /**
     * Returns the first session passenger with an equal product id, scanning all flight passengers
     * linearly.
     */
    private JsonRegistrationPassengerFlightInfo findFlightPassenger(
            RegistrationSession registrationData, String productId) {

        for (JsonRegistrationPassengerFlightInfo p : registrationData.getAllFlightPassengers()) {
            if (Intrinsics.areEqual(p.getProductId(), productId)) {
                return p;
            }
        }
        // Reached only when no passenger matches; inside registerPassengers this exception becomes
        // the error posted to acceptResult.
        throw new RuntimeException("No passenger found for productId = " + productId);
    }

    /**
     * Holds the boarding-data sync and the local read used by loadBoardingPasses and handleLogIn;
     * its only instance is companion.
     */
    public static final class BoardingDataLoader {

        private BoardingDataLoader() {
        }

        /**
         * Async operation to fetch registered flights info from the server for a signed-in
         * loyalty user.
         *
         * Stores each group of passengers and registered flight in {@link PassengerRepository}
         */
        public Completable loadBoardingData() {
            // The same LoyaltyBoardingLoader instance runs for every subscription; it has no
            // fields, so nothing carries over between runs.
            return Completable.create(LoyaltyBoardingLoader.instance)
                    .lift(new ErrorMappingCompletableTransformer());
        }

        /**
         * Reads boarding passes stored in {@link PassengerRepository}.
         * @param fromOnline marks the emitted data as online or offline
         */
        public Single<BoardingPassesData> loadBoardingPasses(boolean fromOnline){
            // Each call creates a new BoardingPassesSource carrying the flag; the repository is
            // read on each subscription, not here.
            return Single.create(new BoardingPassesSource(fromOnline));
        }

        /**
         * Called after a loyalty log-in: syncs the user's boarding data, then passes the log-in
         * result on.
         */
        public Single<Boolean> handleLogIn(Boolean loggedIn) {
            // Emits loggedIn once the sync completes; if the sync fails, the error is emitted
            // instead of the value.
            return loadBoardingData().toSingleDefault(loggedIn);
        }

        /** Gives {@link LoyaltyBoardingLoader} access to {@link #storeBoardingData}. */
        public static void forwardBoardingData(BoardingDataLoader loader,
                JsonGetBoardingDataResponse response) {
            // LoyaltyBoardingLoader is a separate top-level class and cannot reach the private
            // storeBoardingData, so this static method takes the loader explicitly and forwards
            // the response.
            loader.storeBoardingData(response);
        }

        /**
         * Turns every registration entry of the response into one flight and each of its boarding
         * passes into one passenger, then saves them all in one repository call. For example, two
         * entries with three and one passes give two flights and four passengers.
         */
        private void storeBoardingData(JsonGetBoardingDataResponse response) {
            // 100 is only an initial capacity; the lists grow past it as needed.
            List<RegistrationFlight> flights = new ArrayList<>(100);
            List<RegistrationPassenger> passengers = new ArrayList<>(100);

            for (JsonRegistrationData boardingData : response.getRegData()) {
                RegistrationFlight registeredFlight =
                        RegistrationFlight.fromBoardingData(boardingData);

                flights.add(registeredFlight);

                for (JsonRegistrationBoardingData passengerData : boardingData.getBoardingPasses()) {
                    RegistrationPassenger registeredPassenger = RegistrationPassenger.fromBoardingData(
                            passengerData, boardingData);
                    passengers.add(registeredPassenger);
                }
            }

            PassengerRepository.INSTANCE.savePassengersAndFlights(passengers, flights);
        }
    }
}
