package pro.bacca.nextVersion.core.schedulers;

import androidx.work.c_2;
import androidx.work.f_2;
import androidx.work.j;
import androidx.work.l;
import androidx.work.p;
import androidx.work.q;

import c.d.b.g;

import java.util.concurrent.TimeUnit;

import pro.bacca.nextVersion.core.workers.UpdateBoardingDataWorker;
import pro.bacca.nextVersion.core.workers.UpdateBookingsWorker;
import pro.bacca.nextVersion.core.workers.UpdateDictionariesWorker;
import pro.bacca.nextVersion.core.workers.UpdateUserInfoWorker;

public final class UpdateScheduler {

    public static final UpdateScheduler instance;

    private UpdateScheduler() {
    }

    /**
     * Builds one connectivity constraint and applies it to all four periodic refreshes.
     */
    public final void scheduleAll() {
        c_2 constraints = (new c_2.a_2()).a(j.CONNECTED).a();
        g.a(constraints, "Constraints.Builder()\n  …\n                .build()");
        this.scheduleDictionaries(constraints);
        this.scheduleBookings(constraints);
        this.scheduleUserInfo(constraints);
        this.scheduleBoardingData(constraints);
    }

    /**
     * Dictionaries are refreshed every 4 hours, only while connected, under the unique name
     * SCHEDULED_UPDATE_TAG with KEEP.
     */
    private final void scheduleDictionaries(c_2 constraints) {
        q request = ((l.a_2) (new l.a_2((Class) UpdateDictionariesWorker.class, 4L, TimeUnit.HOURS)).a(constraints)).e();
        g.a(request, "builder\n                .build()");
        p.a().a("SCHEDULED_UPDATE_TAG", f_2.KEEP, (l) request);
    }

    /**
     * Bookings use the same period, constraint, unique name and policy as dictionaries.
     */
    private final void scheduleBookings(c_2 constraints) {
        q request = ((l.a_2) (new l.a_2((Class) UpdateBookingsWorker.class, 4L, TimeUnit.HOURS)).a(constraints)).e();
        g.a(request, "builder\n                .build()");
        p.a().a("SCHEDULED_UPDATE_TAG", f_2.KEEP, (l) request);
    }

    /**
     * User info uses the same period, constraint, unique name and policy as dictionaries.
     */
    private final void scheduleUserInfo(c_2 constraints) {
        q request = ((l.a_2) (new l.a_2((Class) UpdateUserInfoWorker.class, 4L, TimeUnit.HOURS)).a(constraints)).e();
        g.a(request, "builder\n                .build()");
        p.a().a("SCHEDULED_UPDATE_TAG", f_2.KEEP, (l) request);
    }

    /**
     * Boarding data uses the same period, constraint, unique name and policy as dictionaries.
     */
    private final void scheduleBoardingData(c_2 constraints) {
        q request = ((l.a_2) (new l.a_2((Class) UpdateBoardingDataWorker.class, 4L, TimeUnit.HOURS)).a(constraints)).e();
        g.a(request, "builder\n                .build()");
        p.a().a("SCHEDULED_UPDATE_TAG", f_2.KEEP, (l) request);
    }

    static {
        UpdateScheduler scheduler = new UpdateScheduler();
        instance = scheduler;
    }
}
