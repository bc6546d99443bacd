/*
 * Runs the ticket-buying flow against the remote APIs and publishes each step's outcome to its own
 * LiveData. The steps are flight search, booking with immediate payment creation, payment creation
 * for an existing booking, payment-status polling, a single payment-finish call, and a two-stage
 * poll that finishes payment and then waits for tickets to be issued. Each public method builds an
 * RxJava chain, maps network errors, moves work between the io scheduler and the main thread, and
 * posts a Result. Polls re-request after a fixed delay until a final status arrives. The private
 * helpers translate between model objects and request or response objects.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.NetworkErrorMapper;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.captcha.JsonCaptchaResponse;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDocumentType;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonCheckIssueTicketsRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets.JsonIssueTicketsStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking.JsonMakeBookingRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking.JsonPassengerInfo;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonFlight;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonSearchFilter;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonSearchFlightsRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonSearchFlightsResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTrip;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonCheckPaymentRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonCheckPaymentResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishResponse;
import pro.bacca.uralairlines.model.BuyTicketResult;
import pro.bacca.uralairlines.model.OrderWithPayment;
import pro.bacca.uralairlines.model.Passenger;
import pro.bacca.uralairlines.model.PassengerGroups;
import pro.bacca.uralairlines.model.PaymentFinishResult;
import pro.bacca.uralairlines.search.FareOffer;
import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.search.Flight;
import pro.bacca.uralairlines.search.SearchFilter;
import pro.bacca.uralairlines.search.SearchResult;
import pro.bacca.uralairlines.search.Trip;
import pro.bacca.uralairlines.utils.date.LocalDate;

public final class TicketsViewModel extends BaseViewModel {
    /**
     * Each field is written only through the chain of one public method: searchFlights,
     * makeBooking, checkPaymentStatus, processPaymentAndIssueTickets, createPayment and
     * finishPayment respectively. The getters hand the fields out as read-only LiveData.
     */
    private final MutableLiveData<Result<SearchResult>> searchResults = new MutableLiveData<>();
    private final MutableLiveData<Result<BuyTicketResult>> bookingResult = new MutableLiveData<>();
    private final MutableLiveData<Result<JsonCheckPaymentResponse>> checkPaymentResult = new MutableLiveData<>();
    /**
     * Receives both payment-failure results and ticket-issue results from
     * processPaymentAndIssueTickets. The PaymentFinishResult's issue status is null only on the
     * payment-failure path.
     */
    private final MutableLiveData<Result<PaymentFinishResult>> issueResult = new MutableLiveData<>();

    private final MutableLiveData<Result<OrderWithPayment>> createPaymentResult = new MutableLiveData<>();
    private final MutableLiveData<Result<JsonProcessPaymentFinishResponse>> processPaymentResult = new MutableLiveData<>();
    // The running checkPaymentStatus poll; a new check ends it.
    private io.reactivex.disposables.Disposable checkPaymentPolling;

    public final LiveData<Result<SearchResult>> getSearchResults() {
        return this.searchResults;
    }

    public final LiveData<Result<BuyTicketResult>> getBookingResult() {
        return this.bookingResult;
    }

    public final LiveData<Result<JsonCheckPaymentResponse>> getCheckPaymentResult() {
        return this.checkPaymentResult;
    }

    public final LiveData<Result<PaymentFinishResult>> getIssueResult() {
        return this.issueResult;
    }

    public final LiveData<Result<OrderWithPayment>> getCreatePaymentResult() {
        return this.createPaymentResult;
    }

    public final LiveData<Result<JsonProcessPaymentFinishResponse>> getProcessPaymentResult() {
        return this.processPaymentResult;
    }

    /**
     * Sends one search request built from the offer and, when supplied, a captcha answer. The fare
     * filter and the captcha are each left null when absent. The reply becomes a SearchResult
     * whose trips come only from requestedDayTrips. Errors are then mapped, and the outcome lands
     * in searchResults.
     */
    public final void searchFlights(FareOffer condition, String captchaAnswer) {
        SearchFilter searchFilter = condition.getFareClass();
        JsonSearchFilter request = searchFilter != null ? searchFilter.toRequest() : null;
        JsonCaptchaResponse captcha = null;
        if (captchaAnswer != null) {
            captcha = new JsonCaptchaResponse(captchaAnswer);
        } else {
            captcha = null;
        }

        String originIata = condition.getFromAirport().getIata();
        String destinationIata = condition.getToAirport().getIata();
        JsonDate origintFlightDate = LocalDate.toJson(condition.getDepartureDate());
        JsonDate destinationFlightDate = LocalDate.toJson(condition.getReturnDate());
        int adultCount = condition.getPassengers().getAdults();
        int childrenCount = condition.getPassengers().getChildren();
        int infantCount = condition.getPassengers().getInfants();
        Single source = ApiProvider.INSTANCE.getMainApi().searchFlights(new JsonSearchFlightsRequest(originIata, destinationIata, origintFlightDate, destinationFlightDate, adultCount, childrenCount, infantCount, request, captcha)).flatMap(new Function() {
                @Override
                public Object apply(Object p1) {
                    return toTripsSingle((JsonSearchFlightsResponse) p1);
                }

                public final Single<SearchResult> toTripsSingle(final JsonSearchFlightsResponse response) {
                    // Building the result inside Single.create turns any exception thrown by
                    // buildTrips or the flight conversion into an error for searchResults, instead
                    // of letting it escape the chain.
                    return Single.create(new SingleOnSubscribe<SearchResult>() {
                        @Override
                        public final void subscribe(SingleEmitter<SearchResult> emitter) {
                            SearchResult result = new SearchResult();
                            // buildTrips keeps null as null, so a reply without requestedDayTrips
                            // yields a SearchResult with null trips rather than an empty list.
                            result.setTrips(TicketsViewModel.this.buildTrips(response.getRequestedDayTrips()));
                            result.setDiscount(response.getDiscount());
                            result.setVisaNeededMessage(response.getVisaNeededMessage());
                            emitter.onSuccess(result);
                        }
                    });
                }
        }).lift(new BaseViewModel.ErrorMappingSingleTransformer()).compose(this.singleSchedulers());
        source.subscribe(new BaseViewModel.CorrespondenceSingleObserver(this.searchResults));
    }

    /**
     * Books all passenger groups in one request. Inside the same chain, it then creates a payment
     * for the new booking number through CreatePaymentAfterBooking. bookingResult receives the
     * booking and payment data together, or a single error if either request fails. If only
     * payment creation fails, the booking number is not delivered. Example: adults [A, B] with
     * payerPassengerIndex 1 makes B the payer.
     */
    public final void makeBooking(FareSelection intention, PassengerGroups passengersData, int payerPassengerIndex, String payerPhone, String payerEmail, boolean bonusesToApply) {
        Single<BuyTicketResult> source = ApiProvider.INSTANCE.getMainApi().makeBooking(
                new JsonMakeBookingRequest(this.buildPassengers(passengersData.adults, payerPassengerIndex, payerPhone, payerEmail),
                                           this.buildPassengers(passengersData.children, -1, payerPhone, payerEmail),
                                           this.buildPassengers(passengersData.infants, -1, payerPhone, payerEmail),
                                           intention.getFare().getServiceData(), intention.getFareId(),
                                           bonusesToApply)).flatMap(CreatePaymentAfterBooking.INSTANCE)
                .lift(new BaseViewModel.ErrorMappingSingleTransformer())
                .compose(this.singleSchedulers());
        source.subscribe(new BaseViewModel.CorrespondenceSingleObserver(this.bookingResult));
    }

    /**
     * Polls a payment's status. After each checkPayment reply a new request follows three seconds
     * later, replies whose status is neither FAIL nor OK are dropped, and the stream ends after
     * the first FAIL or OK. Example: if the first two replies are non-final and the third is OK,
     * requests go out at about 0 s, 3 s and 6 s plus network time, and one value holding the OK
     * reply is posted. A failed request ends the poll and posts the mapped error.
     */
    public final void checkPaymentStatus(String orderId) {
        ApiProvider.INSTANCE.getPaymentApi().checkPayment(new JsonCheckPaymentRequest(orderId)).repeatWhen(ThreeSecondDelay.INSTANCE).filter(CheckPaymentFilter.INSTANCE).takeUntil(CheckPaymentPredicate.INSTANCE).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object t) {
                handleCheckPaymentResponse((JsonCheckPaymentResponse) t);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // With a different order id, results for the earlier order stop arriving as soon
                // as the new poll subscribes.
                if (checkPaymentPolling != null) checkPaymentPolling.dispose();
                checkPaymentPolling = d;
                // The subscription is held both in checkPaymentPolling and in getDisposables().
                // Calling dispose on an RxJava subscription that has already ended or been
                // disposed has no further effect.
                TicketsViewModel.this.getDisposables().add(d);
                // This is posted on every subscription, before any reply, with code 0 and neither
                // data nor error. Later replies and errors post code 1.
                checkPaymentResult.postValue(new Result<>(0, null, null));
            }

            @Override
            public void onError(Throwable e) {
                // Polling has already stopped when onError runs, so no later reply will follow
                // this error value.
                Exception error = NetworkErrorMapper.companion.map(e);
                checkPaymentResult.postValue(new Result<>(1, null, error));
            }

            @Override
            public void onComplete() {
            }

            // Only FAIL or OK replies reach here because of the filter upstream, and at most one
            // arrives per poll.
            public void handleCheckPaymentResponse(JsonCheckPaymentResponse t) {
                checkPaymentResult.postValue(new Result<>(1, t, null));
            }
        });
    }

    /**
     * Calls processPaymentFinish once, without polling, and forwards the reply to
     * processPaymentResult whatever its status. processPaymentAndIssueTickets instead repeats the
     * same request until the status is final.
     */
    public final void finishPayment(String paymentOrderId) {
        Single source = ApiProvider.INSTANCE.getPaymentApi()
                .processPaymentFinish(new JsonProcessPaymentFinishRequest(paymentOrderId)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).lift(new BaseViewModel.ErrorMappingSingleTransformer());
        source.subscribe(new BaseViewModel.CorrespondenceSingleObserver(this.processPaymentResult));
    }

    /**
     * Runs two chained polls. First, processPaymentFinish for the order repeats one second after
     * each reply until its status is FAIL or OK. FAIL posts a result with no issue status. OK
     * starts a second poll of checkIssueTickets every five seconds until FAIL_ISSUED, OK or
     * FAIL_SAVED, and posts that status together with the payment reply. Both stages report into
     * issueResult.
     */
    public final void processPaymentAndIssueTickets(final String bookingNumber, final String paymentOrderId) {
        ApiProvider.INSTANCE.getPaymentApi().processPaymentFinish(new JsonProcessPaymentFinishRequest(paymentOrderId)).repeatWhen(OneSecondDelay.INSTANCE).filter(ProcessPaymentFinishFilter.INSTANCE).takeUntil(ProcessPaymentFinishPredicate.INSTANCE).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object t) {
                handleProcessPaymentResponse((JsonProcessPaymentFinishResponse) t);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Nothing is posted when this outer poll starts. The first value this method puts
                // into issueResult comes with the first final payment status, or with an error.
                TicketsViewModel.this.getDisposables().add(d);
            }

            @Override
            public void onError(Throwable e) {
                Exception error = NetworkErrorMapper.companion.map(e);
                issueResult.postValue(new Result<>(1, null, error));
            }

            @Override
            public void onComplete() {
            }

            public void handleProcessPaymentResponse(final JsonProcessPaymentFinishResponse processPaymentResponse) {
                // The filter lets only FAIL and OK through, so exactly one of these two branches
                // runs for each reply that arrives here.
                if (processPaymentResponse.getStatus() == JsonPaymentStatus.FAIL) {
                    // The issue status is left null because no issue check is started after a
                    // failed payment.
                    PaymentFinishResult finishResult = new PaymentFinishResult(processPaymentResponse, null);
                    issueResult.postValue(new Result<>(1, finishResult, null));
                } else if (processPaymentResponse.getStatus() == JsonPaymentStatus.OK) {
                    ApiProvider.INSTANCE
                            .getMainApi()
                            .checkIssueTickets(new JsonCheckIssueTicketsRequest(paymentOrderId, bookingNumber))
                            .repeatWhen(FiveSecondDelay.INSTANCE).filter(IssueStatusFilter.INSTANCE)
                            .takeUntil(IssueStatusPredicate.INSTANCE).timeout(60L, TimeUnit.SECONDS)
                            .toObservable().onErrorResumeNext(io.reactivex.Observable.just(JsonIssueTicketsStatus.IN_PROGRESS))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {
                        @Override
                        public void onNext(Object t) {
                            handleIssueStatus((JsonIssueTicketsStatus) t);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            TicketsViewModel.this.getDisposables().add(d);
                            // Posted when the issue poll starts, so issueResult holds code 0
                            // between the OK payment reply and the final issue status.
                            issueResult.postValue(new Result<>(0, null, null));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Exception error = NetworkErrorMapper.companion.map(e);
                            issueResult.postValue(new Result<>(1, null, error));
                        }

                        @Override
                        public void onComplete() {
                        }

                        public void handleIssueStatus(JsonIssueTicketsStatus jsonIssueTicketsStatus) {
                            // Pairs the OK payment reply with the issue outcome, for example with
                            // FAIL_SAVED, or with IN_PROGRESS after a timeout.
                            PaymentFinishResult finishResult = new PaymentFinishResult(processPaymentResponse, jsonIssueTicketsStatus);
                            issueResult.postValue(new Result<>(1, finishResult, null));
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates a payment for a booking that already exists, without booking again. It posts an
     * OrderWithPayment that joins the given booking number with the new order id, form URL and end
     * URL. The request has the same shape as the payment step inside makeBooking.
     */
    public final void createPayment(String bookingNumber) {
        Single source = ApiProvider.INSTANCE.getPaymentApi()
                .createPayment(new JsonCreatePaymentRequest(bookingNumber, true))
                .flatMap(new PaymentFormMapper(bookingNumber))
                .lift(new BaseViewModel.ErrorMappingSingleTransformer()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        source.subscribe(new BaseViewModel.CorrespondenceSingleObserver(this.createPaymentResult));
    }

    // Only the passenger at payerPassengerIndex carries the payer's phone and e-mail.
    private List<JsonPassengerInfo> buildPassengers(List<? extends Passenger> passengers, int payerPassengerIndex,
                                                    final String payerPhone, final String payerEmail) {
        // A null list yields an empty list, not null, so makeBooking always sends three lists. For
        // example, null infants becomes an empty infants list.
        ArrayList<JsonPassengerInfo> result = new ArrayList<>(10);
        if (passengers == null) {
            return result;
        }

        Iterator<? extends Passenger> iterator = passengers.iterator();

        while (iterator.hasNext()) {
            String oPayerEmail;
            String oPayerPhone;
            boolean isPayer;
            Passenger passenger = iterator.next();
            // The payer index counts within this one list only; makeBooking passes -1 for children
            // and infants, so only an adult can be the payer.
            int index = result.size();
            // result.size() equals the current passenger's position, because exactly one entry is
            // added per pass. Example: adults [A, B, C] with payerPassengerIndex 1 gives B the
            // payer phone and e-mail with isPayer true, while A and C get nulls. An index of 3 or
            // more, or -1, marks nobody.
            if (index == payerPassengerIndex) {
                oPayerEmail = payerEmail;
                oPayerPhone = payerPhone;
                isPayer = true;
            } else {
                oPayerEmail = null;
                oPayerPhone = null;
                isPayer = false;
            }

            // isValid() (the gender flag) false maps to FEMALE. passenger.getPhone() is sent for every passenger,
            // apart from the payer phone.
            result.add(new JsonPassengerInfo(passenger.getName(),
                                            passenger.getSurname(),
                                            toJsonPassengerType(passenger.getPassengerType()),
                                            toJsonDocumentType(passenger.getDocumentType()),
                                            passenger.getDocumentNumber(),
                                            LocalDate.toJson(passenger.getContactInfo()),
                                            oPayerPhone, oPayerEmail,
                                            LocalDate.toJson(passenger.getPassportInfo()),
                                            isPayer, passenger.isValid() ? JsonGender.MALE : JsonGender.FEMALE,
                                            passenger.getPhone()));
        }
        return result;
    }

    /**
     * A null documentType throws NullPointerException from the switch, and any constant without a
     * case throws IllegalArgumentException. buildPassengers runs while makeBooking builds its
     * request, before the Rx chain exists, so either exception reaches makeBooking's caller
     * directly rather than bookingResult.
     */
    private JsonDocumentType toJsonDocumentType(Passenger.DocumentType documentType) {
        switch (documentType) {
            case RUSSIAN_PASSPORT: return JsonDocumentType.RUSSIAN_PASSPORT;
            case FOREIGN_PASSPORT: return JsonDocumentType.FOREIGN_PASSPORT;
            case NATIONAL_PASSPORT: return JsonDocumentType.NATIONAL_PASSPORT;
            case BIRTH_CERTIFICATE: return JsonDocumentType.BIRTH_CERTIFICATE;
            default: throw new IllegalArgumentException("unknown type " + documentType);
        }
    }

    /**
     * Follows the same rules as toJsonDocumentType: each constant maps to its namesake, null
     * throws NullPointerException, and any other constant throws IllegalArgumentException, again
     * thrown straight to makeBooking's caller.
     */
    private JsonPassengerType toJsonPassengerType(Passenger.PassengerType passengerType) {
        switch (passengerType) {
            case ADULT: return JsonPassengerType.ADULT;
            case CHILD: return JsonPassengerType.CHILD;
            case INFANT: return JsonPassengerType.INFANT;
            default: throw new IllegalArgumentException("unknown type " + passengerType);
        }
    }

    /**
     * A null input stays null here, unlike buildPassengers, which returns an empty list. The order
     * of trips is kept.
     */
    private List<Trip> buildTrips(List<JsonTrip> jsonTrips) {
        if (jsonTrips == null) {
            return null;
        } else {
            final ArrayList<Trip> trips = new ArrayList<>();
            Iterator<JsonTrip> iterator = jsonTrips.iterator();

            while (iterator.hasNext()) {
                JsonTrip item = iterator.next();
                trips.add(this.buildTrip(item));
            }

            return trips;
        }
    }

    private Trip buildTrip(JsonTrip jsonTrip) {
        Trip result = new Trip();
        result.setOutboundFlights(this.buildFlights(jsonTrip.getOriginRoute()));
        result.visaNeeded = jsonTrip.getVisaNeeded();
        // Return flights are set only for a non-null, non-empty return route. For a one-way trip,
        // the Trip keeps whatever return flights it was constructed with.
        if (jsonTrip.getReturnRoute() != null && !jsonTrip.getReturnRoute().isEmpty()) {
            result.setReturnFlights(this.buildFlights(jsonTrip.getReturnRoute()));
        }

        result.setFares(jsonTrip.getFares());
        return result;
    }

    /**
     * A null input gives null. Each flight is converted by Flight.factory.fromJson in reply order,
     * and an exception from any one of them fails the whole search.
     */
    private List<Flight> buildFlights(List<JsonFlight> offerRoutes) {
        if (offerRoutes == null) {
            return null;
        } else {
            final ArrayList<Flight> flights = new ArrayList<>();
            Iterator<JsonFlight> iterator = offerRoutes.iterator();

            while (iterator.hasNext()) {
                JsonFlight item = iterator.next();
                flights.add(Flight.factory.fromJson(item));
            }

            return flights;
        }
    }
}
