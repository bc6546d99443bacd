package pro.bacca.uralairlines.fragments.buyticket;

import b.b.d.g;
import b.b.j_2;

import java.util.concurrent.TimeUnit;

/**
 * Stateless and shared through INSTANCE. It passes three seconds to the stream it is given, for
 * checkPaymentStatus.
 */
final class ThreeSecondDelay<T, R> implements g {
    public static final ThreeSecondDelay INSTANCE;

    public final j_2<Object> delayThreeSeconds(j_2<Object> it) {
        return it.a(3L, TimeUnit.SECONDS);
    }

    @Override
    public Object apply(Object p1) {
        return this.delayThreeSeconds((j_2) p1);
    }

    ThreeSecondDelay() {
    }

    static {
        ThreeSecondDelay instance = new ThreeSecondDelay();
        INSTANCE = instance;
    }
}
