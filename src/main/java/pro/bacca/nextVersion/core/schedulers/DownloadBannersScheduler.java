package pro.bacca.nextVersion.core.schedulers;

import androidx.work.c_2;
import androidx.work.f_2;
import androidx.work.j;
import androidx.work.l;
import androidx.work.p;
import androidx.work.q;

import c.d.b.g;

import java.util.concurrent.TimeUnit;

import pro.bacca.nextVersion.core.workers.DownloadBannersWorker;

public final class DownloadBannersScheduler {

    public static final DownloadBannersScheduler instance;

    private DownloadBannersScheduler() {
    }

    /**
     * Enqueues a banner download every 4 hours that runs only with a network connection. KEEP
     * under this unique name leaves an already enqueued job alone, so calling this on every start
     * does not restart its timer.
     */
    public final void scheduleDownload() {
        c_2 constraints = (new c_2.a_2()).a(j.CONNECTED).a();
        g.a(constraints, "Constraints.Builder()\n  …\n                .build()");
        q request = ((l.a_2) (new l.a_2((Class) DownloadBannersWorker.class, 4L, TimeUnit.HOURS)).a(constraints)).e();
        g.a(request, "builder\n                .build()");
        p.a().a("SHEDULED_BANNERS_DOWNLOADING_TAG", f_2.KEEP, (l) request);
    }

    static {
        DownloadBannersScheduler scheduler = new DownloadBannersScheduler();
        instance = scheduler;
    }
}
