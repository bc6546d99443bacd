/*
 * Recognises a final payment-check reply, one whose status is FAIL or OK. checkPaymentStatus uses
 * this shared stateless instance as its filter, so polled replies with any other status never
 * reach the observer.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Predicate;

import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonCheckPaymentResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus;

final class CheckPaymentFilter<T> implements Predicate<JsonCheckPaymentResponse> {
    public static final CheckPaymentFilter INSTANCE;

    // True once the payment has either failed or succeeded.
    @Override
    public final boolean test(JsonCheckPaymentResponse t) {
        return t.getStatus() == JsonPaymentStatus.FAIL || t.getStatus() == JsonPaymentStatus.OK;
    }

    CheckPaymentFilter() {
    }

    static {
        CheckPaymentFilter instance = new CheckPaymentFilter();
        INSTANCE = instance;
    }
}
