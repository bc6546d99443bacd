/*
 * Marks a payment-finish reply as final when its status is FAIL or OK, reusing the payment-check
 * status enum. processPaymentAndIssueTickets filters its one-second poll with it, so intermediate
 * replies never reach that observer.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Predicate;

import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishResponse;

final class ProcessPaymentFinishFilter<T> implements Predicate<JsonProcessPaymentFinishResponse> {
    public static final ProcessPaymentFinishFilter INSTANCE;

    // True once the payment has either failed or succeeded.
    @Override
    public final boolean test(JsonProcessPaymentFinishResponse t) {
        return t.getStatus() == JsonPaymentStatus.FAIL || t.getStatus() == JsonPaymentStatus.OK;
    }

    ProcessPaymentFinishFilter() {
    }

    static {
        ProcessPaymentFinishFilter instance = new ProcessPaymentFinishFilter();
        INSTANCE = instance;
    }
}
