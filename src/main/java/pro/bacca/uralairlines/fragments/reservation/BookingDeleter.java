/*
 * Completable source that BookingViewModel.deleteBooking runs only after the server delete has
 * completed. When subscribed, it removes the booking with the stored number from BookingRepository
 * and then signals completion.
 */
package pro.bacca.uralairlines.fragments.reservation;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import pro.bacca.nextVersion.core.store.repository.BookingRepository;

// Removes the booking from the local store.
final class BookingDeleter implements CompletableOnSubscribe {

  final String bookingNumber;

  @Override
  public final void subscribe(CompletableEmitter emitter) {
    BookingRepository repository = BookingRepository.INSTANCE;

    repository.deleteBooking(this.bookingNumber);
    emitter.onComplete();
  }

  BookingDeleter(String bookingNumber) {
    this.bookingNumber = bookingNumber;
  }
}
