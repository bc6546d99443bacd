/*
 * Reloads boarding data in a WorkManager background job by blocking on RegistrationViewModel's
 * loadBoardingData. A static AtomicBoolean lets only one run work at a time, and overlapping runs
 * report success at once. The caller receives success or failure, and failures are logged to
 * Timber and Crashlytics.
 */
package pro.bacca.nextVersion.core.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.atomic.AtomicBoolean;

import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;

public final class UpdateBoardingDataWorker extends Worker {

    public static final _Companion Companion = new _Companion();

    private static AtomicBoolean running = new AtomicBoolean(false);

    public UpdateBoardingDataWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        if (!running.compareAndSet(false, true)) {
            return Result.success();
        } else {
            Result ret;
            // blockingGet yields the error the load ended with, or null when it completed
            // normally.
            Throwable error = RegistrationViewModel.companion.loadBoardingData().blockingGet();

            if (error == null) {
                ret = Result.success();
            } else {
                ret = Result.failure();
                timber.log.Timber.e(error);
                Crashlytics.logException(error);
            }

            // Clearing the flag lets the next scheduled run do real work again.
            running.set(false);
            return ret;
        }
    }

    public static final class _Companion {
        private _Companion() {
        }
    }

}
