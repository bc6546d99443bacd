package pro.bacca.uralairlines.fragments.buyticket;

import b.b.ab;
import b.b.d.g;
import b.b.y;
import b.b.z;

import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentResponse;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.OrderWithPayment;

/**
 * Adds the booking number given at construction to a payment reply, since only the order id and
 * URLs are read from that reply. createPayment uses this; makeBooking uses CreatePaymentMapper.
 */
final class PaymentFormMapper<T, R> implements g {
    final String bookingNumber;

    public final y<OrderWithPayment> buildPaymentForm(final JsonCreatePaymentResponse createPaymentResponse) {
        return y.a(new ab<OrderWithPayment>() {
            @Override
            public final void subscribe(z<OrderWithPayment> emitter) {
                CreatePaymentResult createPaymentResult = CreatePaymentResult.builder().endUrl(createPaymentResponse.getEndUrl()).formUrl(createPaymentResponse.getFormUrl()).orderId(createPaymentResponse.getOrderId()).build();
                emitter.a(new OrderWithPayment(PaymentFormMapper.this.bookingNumber, createPaymentResult));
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
