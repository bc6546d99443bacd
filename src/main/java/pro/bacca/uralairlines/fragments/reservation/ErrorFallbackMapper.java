/*
 * Recovery function for the onErrorResumeNext in loadReservations. It returns the stored bookings
 * for a NetworkException and re-emits any other throwable unchanged, so the observer still
 * receives that error.
 */
package pro.bacca.uralairlines.fragments.reservation;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import pro.bacca.nextVersion.core.common.exceptions.NetworkException;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel.Companion;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel.ReservationData;

final class ErrorFallbackMapper<T, R> implements Function {

  /**
   * The same past/upcoming flag as the failed fetch, so the fallback reads the same kind of
   * bookings.
   */
  final boolean remote;

  @Override
  public Object apply(Object o) {
    return handleError((Throwable) o);
  }

  public final Single<ReservationData> handleError(Throwable throwable) {
    // Network failures fall back to the cached bookings, other errors pass through.
    if (throwable instanceof NetworkException) {
      Companion companion = BookingViewModel.COMPANION;
      return companion.loadCachedReservations(this.remote);
    }
    else {
      return Single.error(throwable);
    }

  }

  ErrorFallbackMapper(boolean remote) {
    this.remote = remote;
  }
}
