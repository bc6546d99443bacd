/*
 * Merges a booking reply, captured at construction, with a later payment-creation reply into one
 * BuyTicketResult. apply casts its argument and returns a Single. When subscribed, that Single
 * builds the booking part (number and amount) and the payment part (order id, form URL and end
 * URL), then emits the two together.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking.JsonMakeBookingResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentResponse;
import pro.bacca.uralairlines.model.BuyTicketResult;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;

final class CreatePaymentMapper<T, R> implements Function {
    /**
     * Each call to CreatePaymentAfterBooking creates a new mapper holding its own booking reply,
     * so one booking's data is only paired with the payment created for that booking.
     */
    final JsonMakeBookingResponse makeBookingResponse;

    public final Single<BuyTicketResult> buildBookingResult(final JsonCreatePaymentResponse createPaymentResponse) {
        return Single.create(new SingleOnSubscribe<BuyTicketResult>() {
            @Override
            public final void subscribe(SingleEmitter<BuyTicketResult> emitter) {
                // This runs inside subscribe, so the work repeats on each subscription.
                // Single.create passes any exception thrown here, such as from a missing field, on
                // to subscribers as an error.
                MakeBookingResult bookingResult = MakeBookingResult.builder().setBookingNumber(CreatePaymentMapper.this.makeBookingResponse.getBookingNumber()).setAmount(CreatePaymentMapper.this.makeBookingResponse.getAmount()).build();
                CreatePaymentResult createPaymentResult = CreatePaymentResult.builder().setOrderId(createPaymentResponse.getOrderId()).setFormUrl(createPaymentResponse.getFormUrl()).setEndUrl(createPaymentResponse.getEndUrl()).build();
                emitter.onSuccess(new BuyTicketResult(bookingResult, createPaymentResult));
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
