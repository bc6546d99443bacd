/*
 * Deferred source behind loadCachedReservations. On subscribe it loads the airport map and the
 * stored bookings filtered by the flag, turns them into list items through the Companion and emits
 * one ReservationData.
 */
package pro.bacca.uralairlines.fragments.reservation;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;
import pro.bacca.nextVersion.core.store.repository.BookingRepository;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel.Companion;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel.ReservationData;

// Emits reservation data built from the locally stored bookings.
final class LocalBookingsSubscriber<T> implements SingleOnSubscribe<T> {

  final boolean remote;

  @Override
  public final void subscribe(SingleEmitter emitter) {
    AirportRepository repository = AirportRepository.INSTANCE;
    // Blocks the subscribing thread until the airports load. An exception thrown here is passed by
    // Single.create to the subscriber as an error.
    Map<String, Airport> result = (Map) repository.loadAirports().blockingGet();
    BookingRepository repository2 = BookingRepository.INSTANCE;

    List<JsonBooking> filletered = repository2.getFilteredBookings(remote);

    Companion companion = BookingViewModel.COMPANION;

    List temp = Companion.accessBuildItems(companion, result, filletered, remote);

    // false marks the data as read from the store, while the flag itself still goes to buildItems
    // for every item.
    ReservationData reservationData = new ReservationData(result, temp, false);
    emitter.onSuccess(reservationData);
  }

  LocalBookingsSubscriber(boolean remote) {
    this.remote = remote;
  }
}
