package pro.bacca.uralairlines.fragments.loyalty;

import b.b.ab;
import b.b.y;
import b.b.z;

import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;

/**
 * Stateless step shared through INSTANCE. It loads reservation data with true and then forwards
 * the earlier result.
 */
final class EnableBookingStep<T, R> implements b.b.d.g {
  public static final EnableBookingStep INSTANCE = new EnableBookingStep();

  @Override
  public Object apply(Object t) {
    return enableBooking((Boolean) t);
  }

  public final y<Boolean> enableBooking(final Boolean previousResult) {
    // The loaded reservation data is ignored; the previous result is passed on
    return BookingViewModel.Companion.loadReservationData(true)
        .a((b.b.d.g) new b.b.d.g() {
          @Override
          public Object apply(Object t) {
            y<Boolean> observable = y.a((ab) new ab() {

              @Override
              public final void subscribe(z emitter) {
                // The earlier step's Boolean is re-emitted as is, so the login outcome survives
                // this step.
                emitter.a(previousResult);
              }
            });
            return observable;
          }
        });
  }
}
