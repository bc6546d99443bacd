/*
 * Login-chain step after RegistrationStep: reloads reservations through BookingViewModel with the
 * flag true, then passes the received Boolean on unchanged to DisableBookingStep.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;

final class EnableBookingStep<T, R> implements io.reactivex.functions.Function {
  public static final EnableBookingStep INSTANCE = new EnableBookingStep();

  @Override
  public Object apply(Object t) {
    return enableBooking((Boolean) t);
  }

  /**
   * A failure from fetchReservations ends the chain with an error, so neither the previousResult
   * emission nor DisableBookingStep runs.
   */
  public final Single<Boolean> enableBooking(final Boolean previousResult) {
    // The loaded reservation data is ignored; the previous result is passed on
    return BookingViewModel.COMPANION.fetchReservations(true)
        .flatMap((io.reactivex.functions.Function) new io.reactivex.functions.Function() {
          @Override
          public Object apply(Object t) {
            // The inner Single emits previousResult only once the reservation Single has
            // succeeded.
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
