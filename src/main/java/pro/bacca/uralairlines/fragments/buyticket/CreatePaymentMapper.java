package pro.bacca.uralairlines.fragments.buyticket;

import b.b.ab;
import b.b.d.g;
import b.b.y;
import b.b.z;

import pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking.JsonMakeBookingResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentResponse;
import pro.bacca.uralairlines.model.BuyTicketResult;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;

/**
 * Joins one booking response with its payment response. Booking number and amount come from the
 * booking, while order id, form URL and end URL come from the payment. One instance is made per
 * booking and holds that booking's response.
 */
final class CreatePaymentMapper<T, R> implements g {
    final JsonMakeBookingResponse makeBookingResponse;

    public final y<BuyTicketResult> buildBookingResult(final JsonCreatePaymentResponse createPaymentResponse) {
        return y.a(new ab<BuyTicketResult>() {
            @Override
            public final void subscribe(z<BuyTicketResult> emitter) {
                // Values are read when the result is subscribed, not when the mapper is built.
                MakeBookingResult bookingResult = MakeBookingResult.builder().bookingNumber(CreatePaymentMapper.this.makeBookingResponse.getBookingNumber()).amount(CreatePaymentMapper.this.makeBookingResponse.getAmount()).build();
                CreatePaymentResult createPaymentResult = CreatePaymentResult.builder().orderId(createPaymentResponse.getOrderId()).formUrl(createPaymentResponse.getFormUrl()).endUrl(createPaymentResponse.getEndUrl()).build();
                emitter.a(new BuyTicketResult(bookingResult, createPaymentResult));
            }
        });
    }

    @Override
    public Object apply(Object p1) {
        return this.buildBookingResult((JsonCreatePaymentResponse) p1);
    }

    CreatePaymentMapper(JsonMakeBookingResponse makeBookingResponse) {
        this.makeBookingResponse = makeBookingResponse;
    }
}
