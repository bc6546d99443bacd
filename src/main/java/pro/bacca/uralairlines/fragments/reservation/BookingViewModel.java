/*
 * Serves the reservation screens. Each public method starts an RxJava chain against ApiProvider's
 * main API and returns nothing, and its outcome arrives through one of the Result-wrapped LiveData
 * fields. Each chain maps errors, applies a scheduler transformer from the base class and
 * subscribes with an observer that is handed the matching LiveData. Booking lists go through the
 * Companion: fetchReservations calls the server and RemoteBookingsMapper stores and converts the
 * reply. On a NetworkException, ErrorFallbackMapper switches to loadCachedReservations.
 * buyServices chains service adding into CreatePaymentMapper, so a payment is requested only after
 * the services were added.
 */
package pro.bacca.uralairlines.fragments.reservation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonAddServicesRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.deleteBoooking.JsonDeleteBookingRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.getSeatMap.JsonGetSeatMapRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.getSeatMap.JsonGetSeatMapResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog.JsonGetServiceCatalogRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog.JsonServiceCatalogResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.importTicketOrBooking.JsonImportTicketOrBookingRequest;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListItem;
import pro.bacca.uralairlines.model.CreatePaymentResult;

public final class BookingViewModel extends BaseViewModel {

  /**
   * Single shared instance. ErrorFallbackMapper, LocalBookingsSubscriber and RemoteBookingsMapper
   * all reach the booking helpers through it.
   */
  public static final Companion COMPANION = new Companion();

  /**
   * Target of loadReservations, whether the data is fresh from the server or read from the store
   * after a network failure.
   */
  private final MutableLiveData<Result<ReservationData>> reservationData = new MutableLiveData<>();

  private final MutableLiveData<Result<Boolean>> deleteResult = new MutableLiveData<>();

  private final MutableLiveData<Result<JsonServiceCatalogResponse>> serviceCatalog = new MutableLiveData<>();

  private final MutableLiveData<Result<JsonGetSeatMapResponse>> seatMap = new MutableLiveData<>();

  private final MutableLiveData<Result<JsonServiceCatalogResponse>> addServicesResult = new MutableLiveData<>();

  private final MutableLiveData<Result<BuyServicesResult>> buyServicesResult = new MutableLiveData<>();

  private final MutableLiveData<Result<Boolean>> importResult = new MutableLiveData<>();

  /**
   * The getters hand out these MutableLiveData fields typed as LiveData, so callers can observe
   * them but cannot post to them through this type.
   */
  public final LiveData<Result<ReservationData>> getReservationData() {
    return reservationData;
  }

  public final LiveData<Result<Boolean>> getDeleteResult() {
    return deleteResult;
  }

  public final LiveData<Result<JsonServiceCatalogResponse>> getServiceCatalog() {
    return serviceCatalog;
  }

  public final LiveData<Result<JsonGetSeatMapResponse>> getSeatMap() {
    return seatMap;
  }

  public final LiveData<Result<JsonServiceCatalogResponse>> getAddServicesResult() {
    return addServicesResult;
  }

  public final LiveData<Result<BuyServicesResult>> getBuyServicesResult() {
    return buyServicesResult;
  }

  public final LiveData<Result<Boolean>> getImportResult() {
    return importResult;
  }

  /**
   * The flag picks past (true) or upcoming (false) bookings. On a NetworkException the same flag
   * selects the stored bookings instead, so the screen still gets data, marked isActual false.
   */
  public final void loadReservations(boolean remote) {
    // The fallback comes after the error mapping that fetchReservations already applied, so
    // ErrorFallbackMapper tests the mapped throwable for NetworkException.
    COMPANION
        .fetchReservations(remote)
        .onErrorResumeNext(new ErrorFallbackMapper(remote))
        .compose(singleSchedulers())
        .subscribe(new CorrespondenceSingleObserver(reservationData));
  }

  public final void deleteBooking(String bookingNumber) {
    // andThen subscribes to BookingDeleter only after the server delete completes, so a failed
    // server call leaves the stored booking untouched. The completable outcome is reported through
    // the Boolean-typed deleteResult.
    ApiProvider.INSTANCE.getMainApi()
        .deleteBooking(new JsonDeleteBookingRequest(bookingNumber))
        .andThen(Completable.create(new BookingDeleter(bookingNumber)))
        .lift(new ErrorMappingCompletableTransformer())
        .compose(observableSchedulers())
        .subscribe(new CorrespondenceCompletableObserver(deleteResult));
  }

  public final void loadServiceCatalog(String bookingNumber) {
    // A single request and reply; the catalog response is posted to serviceCatalog as received.
    ApiProvider.INSTANCE.getMainApi()
        .getServiceCatalog(new JsonGetServiceCatalogRequest(bookingNumber))
        .lift(new ErrorMappingSingleTransformer())
        .compose(singleSchedulers())
        .subscribe(
            new CorrespondenceSingleObserver(serviceCatalog));
  }

  public final void loadSeatMap(String bookingNumber, String departureAirport,
                                String arrivalAirport, String seatServiceData) {
    // The four arguments go into the request in the order given, with no checks here.
    JsonGetSeatMapRequest request =
        new JsonGetSeatMapRequest(bookingNumber, departureAirport, arrivalAirport, seatServiceData);

    ApiProvider.INSTANCE.getMainApi()
        .getSeatMap(request)
        .lift(new ErrorMappingSingleTransformer())
        .compose(singleSchedulers())
        .subscribe(
            new CorrespondenceSingleObserver(seatMap));
  }

  public final void addServices(String bookingNumber, Map<String, JsonServiceCatalog> services) {
    JsonAddServicesRequest request =
        new JsonAddServicesRequest(bookingNumber, services);

    // Only adds services. buyServices sends the same request but goes on to create a payment.
    ApiProvider.INSTANCE.getMainApi()
        .addServices(request)
        .lift(new ErrorMappingSingleTransformer())
        .compose(singleSchedulers())
        .subscribe(new CorrespondenceSingleObserver(addServicesResult));
  }

  public final void buyServices(String bookingUid, Map<String, JsonServiceCatalog> services) {
    JsonAddServicesRequest request =
        new JsonAddServicesRequest(bookingUid, services);

    // The error mapping is placed after flatMap, so it covers a failure of either the service
    // request or the payment step in CreatePaymentMapper.
    ApiProvider.INSTANCE.getMainApi()
        .addServices(request)
        .flatMap(new CreatePaymentMapper(bookingUid))
        .lift(new ErrorMappingSingleTransformer())
        .compose(singleSchedulers())
        .subscribe(new CorrespondenceSingleObserver(buyServicesResult));
  }

  public final void importTicketOrBooking(String lastName, String number) {
    JsonImportTicketOrBookingRequest request =
        new JsonImportTicketOrBookingRequest(lastName, number);

    // Reports only completion or failure. Nothing from the server reply is kept.
    ApiProvider.INSTANCE.getMainApi()
        .importTicketOrBooking(request)
        .lift(new ErrorMappingCompletableTransformer())
        .compose(observableSchedulers())
        .subscribe(new CorrespondenceCompletableObserver(importResult));
  }

  public static final class Companion {

    private Companion() {
    }

    // Lets the emitter classes of this package reach the private buildItems.
    public static final List accessBuildItems(Companion companion, Map map, List list, boolean actual) {
      // Both callers in this package pass COMPANION as the instance.
      return companion.buildItems(map, list, actual);
    }

    /**
     * true selects getPastBookings and false selects getNextBookings, each with a new
     * CommonRequest. Nothing is sent until the returned Single is subscribed.
     */
    public final Single<ReservationData> fetchReservations(boolean remote) {
      Single requestSingle;
      CommonRequest commonRequest;
      if (remote) {
        commonRequest = new CommonRequest();
        requestSingle = ApiProvider.INSTANCE.getMainApi().getPastBookings(commonRequest);
      } else {
        commonRequest = new CommonRequest();
        requestSingle = ApiProvider.INSTANCE.getMainApi().getNextBookings(commonRequest);
      }

      // The same flag also goes to RemoteBookingsMapper, which forwards it to every list item it
      // builds.
      RemoteBookingsMapper tempMap = new RemoteBookingsMapper(remote);
      Single single = requestSingle
          .flatMap(tempMap)
          .lift(new ErrorMappingSingleTransformer());

      return single;
    }

    public final Single<ReservationData> loadCachedReservations(boolean remote) {
      // Deferred: the airport and booking store is read only when the returned Single is
      // subscribed.
      Single single = Single.create(new LocalBookingsSubscriber(remote));
      return single;

    }

    /**
     * Builds one item per booking, keeping the booking order; an empty booking list gives an empty
     * item list. Example: bookings A, B and C become items for A, B and C, in that order.
     */
    private final List<ReservationListItem>
    buildItems(Map<String, Airport> airports, List<JsonBooking> bookings, boolean actual) {
      ArrayList result = new ArrayList();

      for (Object obj : bookings) {
        ReservationListItem temp = this.buildItem(airports, (JsonBooking) obj, actual);
        result.add(temp);
      }

      return (List) result;
    }

    private final ReservationListItem
    buildItem(Map<String, Airport> airports, JsonBooking booking, boolean actual) {
      // An IATA code that is absent from the map yields null for that side, and the null is passed
      // to the item unchanged.
      Airport fromAirport = airports.get(booking.getFromIata());
      Airport toAirport = airports.get(booking.getToIata());
      return new ReservationListItem(booking, fromAirport, toAirport, actual);
    }
  }

  /**
   * Value type holding the airport map, the list items and whether they came from the server.
   * Equality and hashing use all three fields.
   */
  public static final class ReservationData {

    private final Map<String, Airport> airports;
    private final List<ReservationListItem> items;
    private final boolean isActual;

    public ReservationData(
        Map<String, Airport> airports, List<? extends ReservationListItem> items, boolean isActual) {
      this.airports = airports;
      // Unchecked cast of the caller's own list. No copy is made, so later changes to that list
      // show through getItems.
      this.items = (List<ReservationListItem>) items;
      this.isActual = isActual;
    }

    public final Map<String, Airport> getAirports() {
      return this.airports;
    }

    public final List<ReservationListItem> getItems() {
      return this.items;
    }

    public final boolean isActual() {
      return this.isActual;
    }

    /**
     * Looks only at the items: data holding airports but no bookings counts as empty.
     */
    public final boolean isEmpty() {
      return this.items.isEmpty();
    }

    public String toString() {
      return "ReservationData(airports=" + this.airports + ", items=" + this.items + ", isActual="
          + this.isActual + ")";
    }

    public int hashCode() {
      Map airportsValue = this.airports;
      // Hash multiplier 31 with null counting as 0. Example: airports hash 2, items hash 3 and
      // isActual true give (2*31+3)*31+1 = 2016.
      int result = (airportsValue != null ? airportsValue.hashCode() : 0) * 31;
      List itemsValue = this.items;
      result = (result + (itemsValue != null ? itemsValue.hashCode() : 0)) * 31;
      boolean actual = this.isActual;
      return result + (actual ? 1 : 0);
    }

    /**
     * Returns true for the same instance at once. Otherwise the other object must be a
     * ReservationData whose airports and items match, compared null-safely by Intrinsics.areEqual,
     * and whose isActual flag is the same.
     */
    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof ReservationData) {
          ReservationData data = (ReservationData) other;
          if (Intrinsics.areEqual(this.airports, data.airports) && Intrinsics.areEqual(this.items, data.items) && this.isActual
              == data.isActual) {
            return true;
          }

          return false;
        }

        return false;
      }

      return true;
    }
  }

  /**
   * Pairs the catalog returned by adding services with the payment created right after it. This is
   * the value buyServicesResult receives.
   */
  public static final class BuyServicesResult implements Serializable {
    private final JsonServiceCatalogResponse serviceCatalogResponse;
    private final CreatePaymentResult createPaymentResult;

    public BuyServicesResult(JsonServiceCatalogResponse serviceCatalogResponse
        , CreatePaymentResult createPaymentResult) {
      this.serviceCatalogResponse = serviceCatalogResponse;
      this.createPaymentResult = createPaymentResult;
    }

    public final CreatePaymentResult getCreatePaymentResult() {
      return this.createPaymentResult;
    }

    public String toString() {
      return "BuyServicesResult(serviceCatalogResponse=" + this.serviceCatalogResponse
          + ", createPaymentResult=" + this.createPaymentResult + ")";
    }

    public int hashCode() {
      JsonServiceCatalogResponse catalog = this.serviceCatalogResponse;
      // Example: catalog hash 4 and payment hash 5 give 4*31+5 = 129; a null field counts as 0.
      int result = (catalog != null ? catalog.hashCode() : 0) * 31;
      CreatePaymentResult payment = this.createPaymentResult;
      return result + (payment != null ? payment.hashCode() : 0);
    }

    public boolean equals(Object other) {
      // Equal only to the same instance or to another BuyServicesResult whose catalog and payment
      // both match under null-safe comparison.
      if (this != other) {
        if (other instanceof BuyServicesResult) {
          BuyServicesResult result = (BuyServicesResult) other;
          if (Intrinsics.areEqual(this.serviceCatalogResponse, result.serviceCatalogResponse) && Intrinsics.areEqual(this.createPaymentResult, result.createPaymentResult)) {
            return true;
          }

          return false;
        }

        return false;
      }

      return true;
    }
  }
}
