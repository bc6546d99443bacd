package pro.bacca.nextVersion.core.network;

final class LoyaltyApiFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final LoyaltyApiFactory INSTANCE = new LoyaltyApiFactory();


	public final LoyaltyApi createLoyaltyApi() {
		// The base URL must end in "/" or Retrofit rejects it; endpoint paths land after the
		// versioned segment.
		return (LoyaltyApi) ApiProvider.createApi(ApiProvider.INSTANCE, LoyaltyApi.class, "https://apps.carrier.example/appserver/json/loyalty_2018_07/");
	}


	LoyaltyApiFactory() {
		super(0);
	}


	/**
	 * This is what the holder invokes, and each invocation builds a new LoyaltyApi.
	 */
	public Object invoke() {
		return createLoyaltyApi();
	}
}
