package pro.bacca.nextVersion.core.network;

import d.u;
import d.x;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * This is the single access point for the per-service interfaces; each getter reads its own
 * holder, which is built from the matching factory.
 */
public final class ApiProvider {

	private static final c.e_2 loyaltyApiHolder = c.f_2.a(LoyaltyApiFactory.INSTANCE);
	private static final c.e_2 mainApiHolder = c.f_2.a(MainApiFactory.INSTANCE);
	private static final c.e_2 referencesApiHolder = c.f_2.a(ReferencesApiFactory.INSTANCE);
	private static final c.e_2 specialOffersApiHolder = c.f_2.a(SpecialOffersApiFactory.INSTANCE);
	private static final c.e_2 monitoringApiHolder = c.f_2.a(MonitoringApiFactory.INSTANCE);
	private static final c.e_2 registrationApiHolder = c.f_2.a(RegistrationApiFactory.INSTANCE);
	private static final c.e_2 paymentApiHolder = c.f_2.a(PaymentApiFactory.INSTANCE);


	public static final ApiProvider INSTANCE = new ApiProvider();


	private ApiProvider() {
	}


	// Gives the lazy factories access to the private builder.
	public static final Object createApi(ApiProvider provider, Class apiClass, String baseUrl) {
		// The result is Object because apiClass is raw; each factory casts it back to the
		// interface it asked for.
		return provider.buildApi(apiClass, baseUrl);
	}


	/**
	 * Every call builds a new Retrofit instance and a new client, so nothing configured here is
	 * shared between services.
	 */
	private final <T> T buildApi(Class<T> apiClass, String baseUrl) {
		// Retrofit asks converter factories in registration order, and Gson accepts any type, so
		// scalars must come first for String and Boolean to be read as text; each of the three
		// 180000L settings is 180 s.
		return new Retrofit.Builder()
		  .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
		  .addConverterFactory(ScalarsConverterFactory.create())
		  .addConverterFactory(GsonConverterFactory.create())
		  .client(
			new x.a_2()
			  .a((u) new d.b.a_2().a(d.b.a_2.a_3.NONE))
			  .a(180000L, TimeUnit.MILLISECONDS)
			  .b(180000L, TimeUnit.MILLISECONDS)
			  .c(180000L, TimeUnit.MILLISECONDS)
			  .a()).baseUrl(baseUrl)
		  .build()
		  .create(apiClass);
	}


	/**
	 * Each getter casts its holder's value, so a holder paired with the wrong factory would only
	 * show up here as a ClassCastException.
	 */
	public final LoyaltyApi getLoyaltyApi() {
		return (LoyaltyApi) loyaltyApiHolder.a();
	}


	public final MainApi getMainApi() {
		return (MainApi) mainApiHolder.a();
	}


	public final ReferencesApi getReferencesApi() {
		return (ReferencesApi) referencesApiHolder.a();
	}


	public final SpecialOffersApi getSpecialOffersApi() {
		return (SpecialOffersApi) specialOffersApiHolder.a();
	}


	public final MonitoringApi getMonitoringApi() {
		return (MonitoringApi) monitoringApiHolder.a();
	}


	public final RegistrationApi getRegistrationApi() {
		return (RegistrationApi) registrationApiHolder.a();
	}


	public final PaymentApi getPaymentApi() {
		return (PaymentApi) paymentApiHolder.a();
	}

}
