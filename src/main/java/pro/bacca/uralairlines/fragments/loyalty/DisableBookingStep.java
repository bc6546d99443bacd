/*
 * Final step of the login chain: reloads reservations through BookingViewModel with the flag
 * false, then re-emits the Boolean it received, so the login result is unchanged.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;

final class DisableBookingStep<T, R> implements io.reactivex.functions.Function {
  public static final DisableBookingStep INSTANCE = new DisableBookingStep();

  @Override
  public Object apply(Object t) {
    return disableBooking((Boolean) t);
  }

  /**
   * If fetchReservations fails, the error passes on and previousResult is never emitted, so the
   * whole login reports failure.
   */
  public final Single<Boolean> disableBooking(final Boolean previousResult) {
    // The loaded reservation data is ignored; the previous result is passed on
    return BookingViewModel.COMPANION.fetchReservations(false)
        .flatMap((io.reactivex.functions.Function) new io.reactivex.functions.Function() {
          @Override
          public Object apply(Object t) {
            // Single.create holds back the emission until flatMap subscribes, which happens only
            // after reservations have loaded.
            Single<Boolean> observable = Single.create((SingleOnSubscribe) new SingleOnSubscribe() {

              @Override
              public final void subscribe(SingleEmitter emitter) {
                emitter.onSuccess(previousResult);
              }
            });
            return observable;
          }
        });
  }
}
