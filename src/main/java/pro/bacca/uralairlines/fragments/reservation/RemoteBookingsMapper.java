/*
 * flatMap step of fetchReservations. It takes the server's bookings response and returns a
 * deferred Single. When subscribed, that Single saves the bookings to BookingRepository, loads the
 * airport map, builds the list items through the Companion and emits a ReservationData marked
 * isActual true.
 */
package pro.bacca.uralairlines.fragments.reservation;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.BaseGetBookingsResponse;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;
import pro.bacca.nextVersion.core.store.repository.BookingRepository;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel.Companion;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel.ReservationData;

// Stores the fetched bookings and turns them into reservation data.
final class RemoteBookingsMapper<T, R> implements Function {

  final boolean remote;

  @Override
  public Object apply(Object o) {
    // The raw Function interface leaves the input untyped; the cast assumes the reply of
    // getPastBookings or getNextBookings.
    return toReservation((BaseGetBookingsResponse) o);
  }

  public final Single<ReservationData> toReservation(final BaseGetBookingsResponse response) {
    Single single = Single.create(new SingleOnSubscribe<ReservationData>() {
      @Override
      public final void subscribe(SingleEmitter<ReservationData> emitter) {
        BookingRepository repository = BookingRepository.INSTANCE;
        // Saving comes before the airport load, so the bookings are stored even when that load
        // fails.
        repository.saveBookings(response.getBookings());

        AirportRepository repository2 = AirportRepository.INSTANCE;
        Single airportSingle = repository2.loadAirports();
        // Blocks the subscribing thread until the airports arrive; a failure here becomes an error
        // of this Single through Single.create.
        Map<String, Airport> result = (Map) airportSingle.blockingGet();

        Companion companion = BookingViewModel.COMPANION;

        List temp = Companion.accessBuildItems(companion, result, response.getBookings(), remote);
        // true marks the data as fresh from the server, unlike the isActual false set by the
        // stored-bookings path.
        ReservationData reservationData =
            new ReservationData(result, temp, true);
        emitter.onSuccess(reservationData);
      }
    });

    return single;
  }

  RemoteBookingsMapper(boolean remote) {
    this.remote = remote;
  }
}
