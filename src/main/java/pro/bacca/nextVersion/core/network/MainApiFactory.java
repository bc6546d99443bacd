package pro.bacca.nextVersion.core.network;

final class MainApiFactory extends c.d.b.h implements c.d.a.a_2 {

	public static final MainApiFactory INSTANCE = new MainApiFactory();


	public final MainApi createMainApi() {
		// Retrofit rejects a base URL without a trailing "/"; paths are appended after it.
		return (MainApi) ApiProvider.createApi(ApiProvider.INSTANCE, MainApi.class, "https://apps.carrier.example/appserver/json/main_2019_01/");
	}


	MainApiFactory() {
		super(0);
	}


	public Object a() {
		return createMainApi();
	}
}
