/*
 * flatMap step of BookingViewModel.buyServices. apply takes the addServices response and returns a
 * deferred Single. When subscribed, that Single asks the payment API to create a payment for the
 * stored booking number. It copies the end URL, form URL and order id of the reply into a
 * CreatePaymentResult and emits that together with the catalog response.
 */
package pro.bacca.uralairlines.fragments.reservation;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.PaymentApi;
import pro.bacca.nextVersion.core.network.requestObjects.main.getServiceCatalog.JsonServiceCatalogResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentResponse;
import pro.bacca.uralairlines.fragments.reservation.BookingViewModel.BuyServicesResult;
import pro.bacca.uralairlines.model.CreatePaymentResult;

// Creates a payment for the booking once its services have been added.
final class CreatePaymentMapper<T, R> implements Function {

  final String bookingNumber;

  @Override
  public Object apply(Object o) {
    return buildPayment((JsonServiceCatalogResponse) o);
  }

  public final Single<BuyServicesResult> buildPayment(final JsonServiceCatalogResponse addServicesResponse) {
    Single single = Single.create(new SingleOnSubscribe() {
      @Override
      public final void subscribe(SingleEmitter emitter) {
        PaymentApi paymentApi = ApiProvider.INSTANCE.getPaymentApi();

        String bookingNumber = CreatePaymentMapper.this.bookingNumber;
        JsonCreatePaymentRequest request = new JsonCreatePaymentRequest(bookingNumber, false);

        Single paymentSingle = paymentApi.createPayment(request);

        // Blocks the subscribing thread until the payment reply arrives. If the call fails,
        // blockingGet throws inside subscribe, and Single.create passes that exception to the
        // chain as an error.
        JsonCreatePaymentResponse response = (JsonCreatePaymentResponse) paymentSingle.blockingGet();

        CreatePaymentResult paymentResul = CreatePaymentResult.builder().setEndUrl(response.getEndUrl()).setFormUrl(response.getFormUrl()).setOrderId(response.getOrderId()).build();

        JsonServiceCatalogResponse catalog = addServicesResponse;
        // Keeps the addServices response unchanged next to the new payment, so both reach the same
        // observer.
        BuyServicesResult buyServicesResult = new BuyServicesResult(catalog, paymentResul);
        emitter.onSuccess(buyServicesResult);
      }
    });

    return single;
  }

  CreatePaymentMapper(String bookingNumber) {
    this.bookingNumber = bookingNumber;
  }
}
