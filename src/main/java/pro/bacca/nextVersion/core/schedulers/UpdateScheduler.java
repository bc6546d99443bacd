/*
 * Registers four periodic background jobs that refresh dictionaries, bookings, user info and
 * boarding data through their workers. scheduleAll builds one network-connected constraint and
 * passes it to each private scheduler. Each scheduler enqueues its worker every 4 hours as unique
 * periodic work with KEEP. Each job has its own name, so the jobs are kept and run independently
 * of each other.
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

import pro.bacca.nextVersion.core.workers.UpdateBoardingDataWorker;
import pro.bacca.nextVersion.core.workers.UpdateBookingsWorker;
import pro.bacca.nextVersion.core.workers.UpdateDictionariesWorker;
import pro.bacca.nextVersion.core.workers.UpdateUserInfoWorker;

public final class UpdateScheduler {

    public static final UpdateScheduler instance;

    private UpdateScheduler() {
    }

    public final void scheduleAll() {
        // One Constraints object is shared by all four requests. Changing it here changes the
        // requirement for every job.
        Constraints constraints = (new Constraints.Builder()).setRequiredNetworkType(NetworkType.CONNECTED).build();
        Intrinsics.checkExpressionValueIsNotNull(constraints, "Constraints.Builder()\n  …\n                .build()");
        // The call order only sets the enqueue order. The jobs are not chained, so none waits for
        // another to finish.
        this.scheduleDictionaries(constraints);
        this.scheduleBookings(constraints);
        this.scheduleUserInfo(constraints);
        this.scheduleBoardingData(constraints);
    }

    /**
     * Dictionaries are refreshed every 4 hours, only while connected, under their own unique name
     * with KEEP.
     */
    private final void scheduleDictionaries(Constraints constraints) {
        // As with every job here, KEEP means a new period reaches devices that already have the
        // job only if that unique work is replaced or cancelled first.
        WorkRequest request = ((PeriodicWorkRequest.Builder) (new PeriodicWorkRequest.Builder((Class) UpdateDictionariesWorker.class, 4L, TimeUnit.HOURS)).setConstraints(constraints)).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "builder\n                .build()");
        WorkManager.getInstance().enqueueUniquePeriodicWork("SCHEDULED_UPDATE_TAG_DICTIONARIES", ExistingPeriodicWorkPolicy.KEEP, (PeriodicWorkRequest) request);
    }

    /**
     * Bookings use the same period, constraint and policy as dictionaries, under their own unique name.
     */
    private final void scheduleBookings(Constraints constraints) {
        WorkRequest request = ((PeriodicWorkRequest.Builder) (new PeriodicWorkRequest.Builder((Class) UpdateBookingsWorker.class, 4L, TimeUnit.HOURS)).setConstraints(constraints)).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "builder\n                .build()");
        // Each unique name must differ from the others. Reusing one would make KEEP ignore this
        // request in favour of the job already under that name.
        WorkManager.getInstance().enqueueUniquePeriodicWork("SCHEDULED_UPDATE_TAG_BOOKINGS", ExistingPeriodicWorkPolicy.KEEP, (PeriodicWorkRequest) request);
    }

    /**
     * User info uses the same period, constraint and policy as dictionaries, under its own unique name.
     */
    private final void scheduleUserInfo(Constraints constraints) {
        WorkRequest request = ((PeriodicWorkRequest.Builder) (new PeriodicWorkRequest.Builder((Class) UpdateUserInfoWorker.class, 4L, TimeUnit.HOURS)).setConstraints(constraints)).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "builder\n                .build()");
        WorkManager.getInstance().enqueueUniquePeriodicWork("SCHEDULED_UPDATE_TAG_USER_INFO", ExistingPeriodicWorkPolicy.KEEP, (PeriodicWorkRequest) request);
    }

    /**
     * Boarding data uses the same period, constraint and policy as dictionaries, under its own unique name.
     */
    private final void scheduleBoardingData(Constraints constraints) {
        WorkRequest request = ((PeriodicWorkRequest.Builder) (new PeriodicWorkRequest.Builder((Class) UpdateBoardingDataWorker.class, 4L, TimeUnit.HOURS)).setConstraints(constraints)).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "builder\n                .build()");
        // A repeat scheduleAll call leaves this job's timer running rather than restarting it, as
        // for the other three.
        WorkManager.getInstance().enqueueUniquePeriodicWork("SCHEDULED_UPDATE_TAG_BOARDING_DATA", ExistingPeriodicWorkPolicy.KEEP, (PeriodicWorkRequest) request);
    }

    static {
        // Eager singleton created when the class loads. The private constructor keeps it the only
        // instance.
        UpdateScheduler scheduler = new UpdateScheduler();
        instance = scheduler;
    }
}
