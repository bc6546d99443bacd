package pro.bacca.nextVersion.core.network;

final class MainApiFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	/**
	 * Zero-argument function whose invoke, run once by ApiProvider's lazy holder, builds the
	 * main-service proxy for the main base address after serverUrl rewrites it.
	 */
	public static final MainApiFactory INSTANCE = new MainApiFactory();


	public final MainApi createMainApi() {
		return (MainApi) ApiProvider.createApi(ApiProvider.INSTANCE, MainApi.class, "https://apps.carrier.example/appserver/json/main_2019_01/");
	}


	MainApiFactory() {
		super(0);
	}


	public Object invoke() {
		return createMainApi();
	}
}
