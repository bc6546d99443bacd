/*
 * Refreshes reservations in a WorkManager background job by fetching current and then past
 * bookings through BookingViewModel, one after the other. A static AtomicBoolean lets only one run
 * work at a time, and overlapping runs return success without fetching. The run succeeds only if
 * both fetches finish without error.
 */
package pro.bacca.nextVersion.core.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.atomic.AtomicBoolean;

import pro.bacca.uralairlines.fragments.reservation.BookingViewModel;

public final class UpdateBookingsWorker extends Worker {

    public static final _Companion Companion = new _Companion();

    private static AtomicBoolean running = new AtomicBoolean(false);

    public UpdateBookingsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        if (!running.compareAndSet(false, true)) {
            return Result.success();
        } else {
            Result ret;
            // ignoreElement drops the fetched value so that blockingGet returns only the error or
            // null. Current bookings (false) are fetched first and past bookings (true) second.
            Throwable error = BookingViewModel.COMPANION.fetchReservations(false).ignoreElement().blockingGet();
            // The past fetch runs even when the current fetch has already failed.
            Throwable error_past = BookingViewModel.COMPANION.fetchReservations(true).ignoreElement().blockingGet();

            if (error == null && error_past == null) {
                ret = Result.success();
            } else {
                ret = Result.failure();
                // When both fetches fail, only the error from the current-bookings fetch is
                // logged.
                Throwable failure = error != null ? error : error_past;
                timber.log.Timber.e(failure);
                Crashlytics.logException(failure);
            }

            running.set(false);
            return ret;
        }
    }

    public static final class _Companion {
        private _Companion() {
        }
    }
}
