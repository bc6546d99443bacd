package pro.bacca.nextVersion.core.common;

import b.b.g_2;
import b.b.h_2;

import c.d.b.g;

final class ObservableSchedulerTransformer implements h_2 {
    public static final ObservableSchedulerTransformer instance = new ObservableSchedulerTransformer();

    @Override
    public g_2 a(b.b.b_2 it) {
        return (g_2) applySchedulers(it);
    }

    /**
     * Sets the upstream scheduler with b() and the delivery scheduler with a(). The instance holds
     * no state, so all callers share it.
     */
    public final b.b.b_2 applySchedulers(b.b.b_2 it) {
        g.b(it, "it");
        return it.b(b.b.j.a_2.b()).a(b.b.a.b.a_2.a());
    }

    ObservableSchedulerTransformer() {
    }
}
