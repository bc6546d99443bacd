/*
 * Builds one Retrofit proxy per service interface and caches it. Each holder wraps a factory
 * singleton in a Kotlin lazy. The first getter call runs that factory, which calls back through
 * createApi into buildApi, and later calls return the cached proxy. Every base address passes
 * through serverUrl, so one system property redirects all services at once.
 */
package pro.bacca.nextVersion.core.network;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiProvider {

	/**
	 * These holders are initialised in textual order, before INSTANCE. The factories read INSTANCE
	 * only inside invoke, so no holder may be forced during static initialisation. Kotlin's
	 * default lazy is synchronized, so concurrent first calls still build one proxy.
	 */
	private static final kotlin.Lazy loyaltyApiHolder = kotlin.LazyKt.lazy(LoyaltyApiFactory.INSTANCE);
	private static final kotlin.Lazy mainApiHolder = kotlin.LazyKt.lazy(MainApiFactory.INSTANCE);
	private static final kotlin.Lazy referencesApiHolder = kotlin.LazyKt.lazy(ReferencesApiFactory.INSTANCE);
	private static final kotlin.Lazy specialOffersApiHolder = kotlin.LazyKt.lazy(SpecialOffersApiFactory.INSTANCE);
	private static final kotlin.Lazy monitoringApiHolder = kotlin.LazyKt.lazy(MonitoringApiFactory.INSTANCE);
	private static final kotlin.Lazy registrationApiHolder = kotlin.LazyKt.lazy(RegistrationApiFactory.INSTANCE);
	private static final kotlin.Lazy paymentApiHolder = kotlin.LazyKt.lazy(PaymentApiFactory.INSTANCE);


	public static final ApiProvider INSTANCE = new ApiProvider();


	private ApiProvider() {
	}


	// Gives the lazy factories access to the private builder.
	public static final Object createApi(ApiProvider provider, Class apiClass, String baseUrl) {
		return provider.buildApi(apiClass, baseUrl);
	}


	/**
	 * The server-address setting (system property "server.address", e.g. "http://127.0.0.1:8089/"):
	 * when set, it takes the place of the scheme and host of an address the code gives.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("server.address");
		return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+/", server);
	}


	private final <T> T buildApi(Class<T> apiClass, String baseUrl) {
		// Each call builds its own OkHttpClient with 180000 ms (three-minute) connect, read and
		// write timeouts and a logger at NONE, which prints nothing. Scalars is added before Gson
		// because Retrofit asks converters in order, so String and Boolean bodies are read as
		// plain text.
		return new Retrofit.Builder()
		  .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
		  .addConverterFactory(ScalarsConverterFactory.create())
		  .addConverterFactory(GsonConverterFactory.create())
		  .client(
			new OkHttpClient.Builder()
			  .addInterceptor((Interceptor) new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
			  .connectTimeout(180000L, TimeUnit.MILLISECONDS)
			  .readTimeout(180000L, TimeUnit.MILLISECONDS)
			  .writeTimeout(180000L, TimeUnit.MILLISECONDS)
			  .build()).baseUrl(serverUrl(baseUrl))
		  .build()
		  .create(apiClass);
	}


	public final LoyaltyApi getLoyaltyApi() {
		return (LoyaltyApi) loyaltyApiHolder.getValue();
	}


	public final MainApi getMainApi() {
		return (MainApi) mainApiHolder.getValue();
	}


	public final ReferencesApi getReferencesApi() {
		return (ReferencesApi) referencesApiHolder.getValue();
	}


	public final SpecialOffersApi getSpecialOffersApi() {
		return (SpecialOffersApi) specialOffersApiHolder.getValue();
	}


	public final MonitoringApi getMonitoringApi() {
		return (MonitoringApi) monitoringApiHolder.getValue();
	}


	public final RegistrationApi getRegistrationApi() {
		return (RegistrationApi) registrationApiHolder.getValue();
	}


	public final PaymentApi getPaymentApi() {
		return (PaymentApi) paymentApiHolder.getValue();
	}

}
