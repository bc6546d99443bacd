package pro.bacca.nextVersion.core.network;

final class PaymentApiFactory extends c.d.b.h implements c.d.a.a_2 {

	public static final PaymentApiFactory INSTANCE = new PaymentApiFactory();


	public final PaymentApi createPaymentApi() {
		// The base URL needs its trailing "/" for Retrofit to accept it and to resolve the
		// relative payment paths.
		return (PaymentApi) ApiProvider.createApi(ApiProvider.INSTANCE, PaymentApi.class, "https://apps.carrier.example/appserver/json/payment_2018_07/");
	}


	PaymentApiFactory() {
		super(0);
	}


	public Object a() {
		return createPaymentApi();
	}
}
