package pro.bacca.nextVersion.core.common;

import b.b.ad;
import b.b.ae;
import b.b.y;

import c.d.b.g;

final class SingleSchedulerTransformer<Upstream, Downstream> implements ae {
    public static final SingleSchedulerTransformer instance = new SingleSchedulerTransformer();

    @Override
    public ad a(y it) {
        return (ad) applySchedulers(it);
    }

    /**
     * Applies the same scheduler pair as ObservableSchedulerTransformer to a single-value source.
     */
    public final y applySchedulers(y it) {
        g.b(it, "it");
        return it.b(b.b.j.a_2.b()).a(b.b.a.b.a_2.a());
    }
}
