/*
 * Applies the same FAIL-or-OK test as ProcessPaymentFinishFilter and is passed to takeUntil. The
 * payment-finish poll therefore completes after emitting its first final reply, which
 * processPaymentAndIssueTickets uses to decide whether to start the ticket-issue poll.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Predicate;

import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishResponse;

final class ProcessPaymentFinishPredicate<T> implements Predicate<JsonProcessPaymentFinishResponse> {
    public static final ProcessPaymentFinishPredicate INSTANCE;

    // True once the payment has either failed or succeeded.
    @Override
    public final boolean test(JsonProcessPaymentFinishResponse t) {
        return t.getStatus() == JsonPaymentStatus.FAIL || t.getStatus() == JsonPaymentStatus.OK;
    }

    ProcessPaymentFinishPredicate() {
    }

    static {
        ProcessPaymentFinishPredicate instance = new ProcessPaymentFinishPredicate();
        INSTANCE = instance;
    }
}
