/*
 * Posts an entities request to the references service and emits the Gson-parsed
 * JsonGetEntitiesResponse once, or an error.
 */
package pro.bacca.nextVersion.core.network;

import pro.bacca.nextVersion.core.network.requestObjects.references.JsonGetEntitiesRequest;
import pro.bacca.nextVersion.core.network.requestObjects.references.JsonGetEntitiesResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReferencesApi {

	@POST("getEntities")
	io.reactivex.Single<JsonGetEntitiesResponse> getEntities(@Body JsonGetEntitiesRequest jsonRequest);
}
