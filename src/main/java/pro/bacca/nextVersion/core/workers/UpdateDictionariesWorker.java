/*
 * Runs UpdateViewModel's fetchPing in a WorkManager background job and blocks until it ends. A
 * static AtomicBoolean lets only one run work at a time, and overlapping runs report success at
 * once. An error yields failure and is logged to Timber and Crashlytics.
 */
package pro.bacca.nextVersion.core.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.atomic.AtomicBoolean;

import pro.bacca.uralairlines.networking.UpdateViewModel;

public final class UpdateDictionariesWorker extends Worker {

    public static final _Companion Companion = new _Companion();

    private static AtomicBoolean running = new AtomicBoolean(false);

    public UpdateDictionariesWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        if (!running.compareAndSet(false, true)) {
            return Result.success();
        } else {
            Result ret;
            // blockingGet returns the error fetchPing ended with, or null on success.
            Throwable error = UpdateViewModel.Companion.fetchPing().blockingGet();

            if (error == null) {
                ret = Result.success();
            } else {
                ret = Result.failure();
                timber.log.Timber.e(error);
                Crashlytics.logException(error);
            }

            // The flag is reset only after the result is chosen, so the next run can proceed.
            running.set(false);
            return ret;
        }
    }

    public static final class _Companion {
        private _Companion() {
        }
    }
}
