package pro.bacca.uralairlines.fragments.buyticket;

import b.b.d.g;
import b.b.y;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking.JsonMakeBookingResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentRequest;
import pro.bacca.uralairlines.model.BuyTicketResult;

/**
 * Stateless, so one shared INSTANCE serves every booking. The booking number becomes the payment
 * request, and CreatePaymentMapper keeps the booking response to merge with the payment reply.
 */
final class CreatePaymentAfterBooking<T, R> implements g {
    public static final CreatePaymentAfterBooking INSTANCE;

    public final y<BuyTicketResult> createPaymentAfterBooking(JsonMakeBookingResponse makeBookingResponse) {
        JsonCreatePaymentRequest createPayment = new JsonCreatePaymentRequest(makeBookingResponse.getBookingNumber(), true);
        return ApiProvider.INSTANCE.getPaymentApi2().createPayment(createPayment).a(new CreatePaymentMapper(makeBookingResponse));
    }

    @Override
    public Object apply(Object p1) {
        return this.createPaymentAfterBooking((JsonMakeBookingResponse) p1);
    }

    CreatePaymentAfterBooking() {
    }

    static {
        CreatePaymentAfterBooking instance = new CreatePaymentAfterBooking();
        INSTANCE = instance;
    }
}
