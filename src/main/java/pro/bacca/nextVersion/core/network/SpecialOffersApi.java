/*
 * Posts a special-offers request and emits the Gson-parsed response once, or an error if the call
 * fails.
 */
package pro.bacca.nextVersion.core.network;

import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonSpecialOffersRequest;
import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonSpecialOffersResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SpecialOffersApi {

	@POST("getSpecialOffers")
	io.reactivex.Single<JsonSpecialOffersResponse> getSpecialOffers(@Body JsonSpecialOffersRequest jsonRequest);
}
