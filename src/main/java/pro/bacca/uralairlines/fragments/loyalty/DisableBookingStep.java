package pro.bacca.uralairlines.fragments.loyalty;

import b.b.ab;
import b.b.y;
import b.b.z;

import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;

/**
 * Stateless step shared through INSTANCE. It loads reservation data with false and runs after
 * EnableBookingStep in the login chain.
 */
final class DisableBookingStep<T, R> implements b.b.d.g {
  public static final DisableBookingStep INSTANCE = new DisableBookingStep();

  @Override
  public Object apply(Object t) {
    return disableBooking((Boolean) t);
  }

  public final y<Boolean> disableBooking(final Boolean previousResult) {
    // The loaded reservation data is ignored; the previous result is passed on
    return BookingViewModel.Companion.loadReservationData(false)
        .a((b.b.d.g) new b.b.d.g() {
          @Override
          public Object apply(Object t) {
            y<Boolean> observable = y.a((ab) new ab() {

              @Override
              public final void subscribe(z emitter) {
                // The earlier step's Boolean is re-emitted as is, and this becomes the value
                // posted to loginResult.
                emitter.a(previousResult);
              }
            });
            return observable;
          }
        });
  }
}
