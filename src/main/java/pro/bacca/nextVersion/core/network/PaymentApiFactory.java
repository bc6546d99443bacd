/*
 * Lazy factory for ApiProvider: invoke builds the payment proxy once, for the payment base address
 * as rewritten by serverUrl.
 */
package pro.bacca.nextVersion.core.network;

final class PaymentApiFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final PaymentApiFactory INSTANCE = new PaymentApiFactory();


	public final PaymentApi createPaymentApi() {
		return (PaymentApi) ApiProvider.createApi(ApiProvider.INSTANCE, PaymentApi.class, "https://apps.carrier.example/appserver/json/payment_2018_07/");
	}


	PaymentApiFactory() {
		super(0);
	}


	public Object invoke() {
		return createPaymentApi();
	}
}
