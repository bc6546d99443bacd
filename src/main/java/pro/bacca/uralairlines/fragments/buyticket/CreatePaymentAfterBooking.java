/*
 * Chains payment creation onto a successful booking. apply takes the booking reply and requests a
 * payment for its booking number. It then hands the payment reply, together with the booking
 * reply, to a new CreatePaymentMapper, which yields one BuyTicketResult. makeBooking uses the
 * shared INSTANCE in flatMap.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking.JsonMakeBookingResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentRequest;
import pro.bacca.uralairlines.model.BuyTicketResult;

final class CreatePaymentAfterBooking<T, R> implements Function {
    public static final CreatePaymentAfterBooking INSTANCE;

    public final Single<BuyTicketResult> createPaymentAfterBooking(JsonMakeBookingResponse makeBookingResponse) {
        // The literal true matches what TicketsViewModel.createPayment sends, so both paths build
        // the same request for a given booking number.
        JsonCreatePaymentRequest createPayment = new JsonCreatePaymentRequest(makeBookingResponse.getBookingNumber(), true);
        return ApiProvider.INSTANCE.getPaymentApi().createPayment(createPayment).flatMap(new CreatePaymentMapper(makeBookingResponse));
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
