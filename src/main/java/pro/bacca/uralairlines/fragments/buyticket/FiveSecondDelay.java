package pro.bacca.uralairlines.fragments.buyticket;

import b.b.d.g;
import b.b.j_2;

import java.util.concurrent.TimeUnit;

/**
 * Stateless and shared through INSTANCE. It passes five seconds to the stream it is given, for the
 * ticket-issue check.
 */
final class FiveSecondDelay<T, R> implements g {
    public static final FiveSecondDelay INSTANCE;

    public final j_2<Object> delayFiveSeconds(j_2<Object> it) {
        return it.a(5L, TimeUnit.SECONDS);
    }

    @Override
    public Object apply(Object p1) {
        return this.delayFiveSeconds((j_2) p1);
    }

    FiveSecondDelay() {
    }

    static {
        FiveSecondDelay instance = new FiveSecondDelay();
        INSTANCE = instance;
    }
}
