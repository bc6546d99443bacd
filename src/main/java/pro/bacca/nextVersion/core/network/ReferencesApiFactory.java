/*
 * Zero-argument function behind ApiProvider's references holder. Its invoke runs only on the first
 * getReferencesApi call and builds the proxy for the references base address.
 */
package pro.bacca.nextVersion.core.network;

final class ReferencesApiFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final ReferencesApiFactory INSTANCE = new ReferencesApiFactory();


	public final ReferencesApi createReferencesApi() {
		return (ReferencesApi) ApiProvider.createApi(ApiProvider.INSTANCE, ReferencesApi.class, "https://apps.carrier.example/appserver/json/references_2018_07/");
	}


	ReferencesApiFactory() {
		super(0);
	}


	public Object invoke() {
		return createReferencesApi();
	}
}
