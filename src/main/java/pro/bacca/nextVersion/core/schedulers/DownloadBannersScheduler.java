/*
 * Registers a periodic job that runs DownloadBannersWorker every 4 hours while connected, under
 * one unique work name.
 */
package pro.bacca.nextVersion.core.schedulers;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import pro.bacca.nextVersion.core.workers.DownloadBannersWorker;

public final class DownloadBannersScheduler {

    public static final DownloadBannersScheduler instance;

    private DownloadBannersScheduler() {
    }

    public final void scheduleDownload() {
        Constraints constraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).build();
        Intrinsics.checkExpressionValueIsNotNull(constraints, "Constraints.Builder()\n  …\n                .build()");
        WorkRequest request = ((PeriodicWorkRequest.Builder) (new PeriodicWorkRequest.Builder((Class) DownloadBannersWorker.class, 4L, TimeUnit.HOURS)).setConstraints(constraints)).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "builder\n                .build()");
        // With KEEP, a repeat call leaves the existing job and its timer untouched, so calling
        // this often creates no duplicates. A changed period or constraint does not reach a job
        // that is already scheduled. A different name string registers a second job.
        WorkManager.getInstance().enqueueUniquePeriodicWork("SHEDULED_BANNERS_DOWNLOADING_TAG", ExistingPeriodicWorkPolicy.KEEP, (PeriodicWorkRequest) request);
    }

    static {
        DownloadBannersScheduler scheduler = new DownloadBannersScheduler();
        instance = scheduler;
    }
}
