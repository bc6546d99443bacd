package pro.bacca.uralairlines.fragments.buyticket;

import b.b.d.g;
import b.b.j_2;

import java.util.concurrent.TimeUnit;

/**
 * Stateless and shared through INSTANCE. It passes one second to the stream it is given, for
 * processPaymentAndIssueTickets.
 */
final class OneSecondDelay<T, R> implements g {
    public static final OneSecondDelay INSTANCE;

    public final j_2<Object> delayOneSecond(j_2<Object> it) {
        return it.a(1L, TimeUnit.SECONDS);
    }

    @Override
    public Object apply(Object p1) {
        return this.delayOneSecond((j_2) p1);
    }

    OneSecondDelay() {
    }

    static {
        OneSecondDelay instance = new OneSecondDelay();
        INSTANCE = instance;
    }
}
