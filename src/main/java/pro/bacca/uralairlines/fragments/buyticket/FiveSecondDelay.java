/*
 * Repeat handler for the ticket-issue poll. Each completion signal from repeatWhen is delayed five
 * seconds, so the next checkIssueTickets request starts five seconds after the previous reply
 * arrived.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

final class FiveSecondDelay<T, R> implements Function {
    public static final FiveSecondDelay INSTANCE;

    public final Flowable<Object> delayFiveSeconds(Flowable<Object> it) {
        return it.delay(5L, TimeUnit.SECONDS);
    }

    @Override
    public Object apply(Object p1) {
        return this.delayFiveSeconds((Flowable) p1);
    }

    FiveSecondDelay() {
    }

    static {
        FiveSecondDelay instance = new FiveSecondDelay();
        INSTANCE = instance;
    }
}
