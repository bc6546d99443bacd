/*
 * Zero-argument Kotlin function that ApiProvider's lazy holder invokes once, on the first
 * getMonitoringApi call, to build the monitoring proxy against the monitoring base address.
 */
package pro.bacca.nextVersion.core.network;

final class MonitoringApiFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final MonitoringApiFactory INSTANCE = new MonitoringApiFactory();


	public final MonitoringApi createMonitoringApi() {
		return (MonitoringApi) ApiProvider.createApi(ApiProvider.INSTANCE, MonitoringApi.class, "https://apps.carrier.example/appserver/json/monitoring_2018_07/");
	}


	MonitoringApiFactory() {
		super(0);
	}


	public Object invoke() {
		return createMonitoringApi();
	}
}
