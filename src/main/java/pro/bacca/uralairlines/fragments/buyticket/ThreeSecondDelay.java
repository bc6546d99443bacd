/*
 * Repeat handler for checkPaymentStatus. repeatWhen's completion signals are shifted three seconds
 * later, so a new checkPayment request starts three seconds after each reply until a final status
 * ends the poll.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

final class ThreeSecondDelay<T, R> implements Function {
    public static final ThreeSecondDelay INSTANCE;

    public final Flowable<Object> delayThreeSeconds(Flowable<Object> it) {
        return it.delay(3L, TimeUnit.SECONDS);
    }

    @Override
    public Object apply(Object p1) {
        return this.delayThreeSeconds((Flowable) p1);
    }

    ThreeSecondDelay() {
    }

    static {
        ThreeSecondDelay instance = new ThreeSecondDelay();
        INSTANCE = instance;
    }
}
