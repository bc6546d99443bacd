/*
 * Refreshes special offers in a WorkManager background job by blocking on UpdateViewModel's
 * updateSpecialOffers. A static AtomicBoolean, shared by every instance of this class, lets only
 * one run proceed at a time; a run that overlaps another returns success without doing any work.
 */
package pro.bacca.nextVersion.core.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.atomic.AtomicBoolean;

import pro.bacca.uralairlines.networking.UpdateViewModel;

public final class DownloadBannersWorker extends Worker {

    public static final _Companion Companion = new _Companion();

    private static AtomicBoolean running = new AtomicBoolean(false);


    public DownloadBannersWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // compareAndSet claims the flag only if it is free, so two workers starting together
        // cannot both get past this point.
        if (!running.compareAndSet(false, true)) {
            return Result.success();
        } else {
            Result ret;

            // A null result from blockingGet is counted as success, and any other value as
            // failure.
            if (UpdateViewModel.Companion.updateSpecialOffers().blockingGet() == null) {
                ret = Result.success();
            } else {
                ret = Result.failure();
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
