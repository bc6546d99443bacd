/*
 * Repeat handler for the payment-finish poll. Each repeatWhen completion signal is held back one
 * second, so processPaymentFinish is requested again one second after each reply until the poll
 * stops.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

final class OneSecondDelay<T, R> implements Function {
    public static final OneSecondDelay INSTANCE;

    public final Flowable<Object> delayOneSecond(Flowable<Object> it) {
        return it.delay(1L, TimeUnit.SECONDS);
    }

    @Override
    public Object apply(Object p1) {
        return this.delayOneSecond((Flowable) p1);
    }

    OneSecondDelay() {
    }

    static {
        OneSecondDelay instance = new OneSecondDelay();
        INSTANCE = instance;
    }
}
