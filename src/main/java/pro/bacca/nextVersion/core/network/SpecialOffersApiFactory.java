/*
 * Zero-argument Kotlin function wrapped by ApiProvider's lazy holder. Its invoke builds the
 * special-offers proxy once, against the special-offers base address as rewritten by serverUrl,
 * and the holder caches the result.
 */
package pro.bacca.nextVersion.core.network;

final class SpecialOffersApiFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final SpecialOffersApiFactory INSTANCE = new SpecialOffersApiFactory();


	public final SpecialOffersApi createSpecialOffersApi() {
		return (SpecialOffersApi) ApiProvider.createApi(ApiProvider.INSTANCE, SpecialOffersApi.class, "https://apps.carrier.example/appserver/json/specialoffers_2018_07/");
	}


	SpecialOffersApiFactory() {
		super(0);
	}


	public Object invoke() {
		return createSpecialOffersApi();
	}
}
