/*
 * Turns a payment-creation reply into an OrderWithPayment for TicketsViewModel.createPayment,
 * pairing it with the booking number given at construction. apply casts its argument and returns a
 * Single. When subscribed, that Single copies the end URL, form URL and order id into a
 * CreatePaymentResult and emits it with that number.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentResponse;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.OrderWithPayment;

final class PaymentFormMapper<T, R> implements Function {
    /**
     * This is not read from the reply; the caller's booking number is echoed back unchanged.
     */
    final String bookingNumber;

    public final Single<OrderWithPayment> buildPaymentForm(final JsonCreatePaymentResponse createPaymentResponse) {
        return Single.create(new SingleOnSubscribe<OrderWithPayment>() {
            @Override
            public final void subscribe(SingleEmitter<OrderWithPayment> emitter) {
                CreatePaymentResult createPaymentResult = CreatePaymentResult.builder().setEndUrl(createPaymentResponse.getEndUrl()).setFormUrl(createPaymentResponse.getFormUrl()).setOrderId(createPaymentResponse.getOrderId()).build();
                emitter.onSuccess(new OrderWithPayment(PaymentFormMapper.this.bookingNumber, createPaymentResult));
            }
        });
    }

    @Override
    public Object apply(Object p1) {
        return this.buildPaymentForm((JsonCreatePaymentResponse) p1);
    }

    PaymentFormMapper(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }
}
