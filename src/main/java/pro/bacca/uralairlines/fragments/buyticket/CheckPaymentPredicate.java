/*
 * Applies the same FAIL-or-OK test as CheckPaymentFilter. checkPaymentStatus passes it to
 * takeUntil, so the poll completes right after emitting the first reply for which it holds, and no
 * further checkPayment requests are sent.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Predicate;

import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonCheckPaymentResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus;

final class CheckPaymentPredicate<T> implements Predicate<JsonCheckPaymentResponse> {
    public static final CheckPaymentPredicate INSTANCE;

    // True once the payment has either failed or succeeded.
    @Override
    public final boolean test(JsonCheckPaymentResponse t) {
        return t.getStatus() == JsonPaymentStatus.FAIL || t.getStatus() == JsonPaymentStatus.OK;
    }

    CheckPaymentPredicate() {
    }

    static {
        CheckPaymentPredicate instance = new CheckPaymentPredicate();
        INSTANCE = instance;
    }
}
