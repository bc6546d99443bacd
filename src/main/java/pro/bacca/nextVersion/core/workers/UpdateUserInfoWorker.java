/*
 * Refreshes the signed-in user's loyalty information in a WorkManager background job. It reads the
 * session from the LoyaltyManager singleton and blocks on LoyaltyViewModel's fetchFullInfo only
 * when that session has an auth token. A static AtomicBoolean lets only one run work at a time,
 * and overlapping runs return success without fetching.
 */
package pro.bacca.nextVersion.core.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.atomic.AtomicBoolean;

import pro.bacca.uralairlines.fragments.loyalty.LoyaltyViewModel;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.g.a.LoyaltySession;

public final class UpdateUserInfoWorker extends Worker {

    public static final _Companion Companion = new _Companion();

    private static AtomicBoolean running = new AtomicBoolean(false);

    public UpdateUserInfoWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        if (!running.compareAndSet(false, true)) {
            return Result.success();
        } else {
            Result ret;
            // error stays null when no fetch happens, so a run without an auth token reports
            // success.
            Throwable error = null;
            LoyaltyManager m = LoyaltyManager.getInstance();
            LoyaltySession session = m.getSession();
            // only signed-in users get their info refreshed
            if (session.hasAuthToken())
                error = LoyaltyViewModel.companion.fetchFullInfo().ignoreElement().blockingGet();

            // A fetch error turns into failure and is logged; success covers both a completed
            // fetch and a skipped one.
            if (error == null) {
                ret = Result.success();
            } else {
                ret = Result.failure();
                timber.log.Timber.e(error);
                Crashlytics.logException(error);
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
