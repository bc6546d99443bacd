/*
 * Zero-argument function that ApiProvider's lazy registration holder calls once, on first use, to
 * create the proxy for the registration base address as rewritten by serverUrl.
 */
package pro.bacca.nextVersion.core.network;

final class RegistrationApiFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final RegistrationApiFactory INSTANCE = new RegistrationApiFactory();


	public final RegistrationApi createRegistrationApi() {
		return (RegistrationApi) ApiProvider.createApi(ApiProvider.INSTANCE, RegistrationApi.class, "https://apps.carrier.example/appserver/json/registration_2018_10/");
	}


	RegistrationApiFactory() {
		super(0);
	}


	public Object invoke() {
		return createRegistrationApi();
	}
}
