/*
 * Posts one JSON log message to the monitoring service; the Completable only signals success or
 * failure.
 */
package pro.bacca.nextVersion.core.network;

import pro.bacca.nextVersion.core.network.requestObjects.monitoring.JsonLogMessageRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MonitoringApi {

	@POST("logMessage")
	io.reactivex.Completable logMessage(@Body JsonLogMessageRequest jsonLogMessageRequest);
}
