/*
 * Declares the registration service endpoints against the registration base address. Retrofit
 * sends each argument as a JSON body and decodes the typed Single results, while the Completable
 * calls report only success or failure.
 */
package pro.bacca.nextVersion.core.network;

import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.deleteBoardingData.JsonDeleteBoardingDataRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.email.JsonRegistrationEmailPassRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData.JsonGetBoardingDataRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData.JsonGetBoardingDataResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationGetSeatMapRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusRequest;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo.JsonRegistrationPassengerInfoStatus;
import pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo.JsonRegistrationUpdatePassengerInfoRequest;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface RegistrationApi {

	/**
	 * accept decodes into its own response type; a non-2xx status surfaces as an error on the
	 * Single instead of a value.
	 */
	@POST("accept")
	io.reactivex.Single<JsonRegistrationAcceptResponse> accept(@Body JsonRegistrationAcceptRequest request);

	@POST("getStatus")
	io.reactivex.Single<JsonRegistrationGetStatusResponse> getStatus(@Body JsonRegistrationGetStatusRequest jsonRequest);

	@POST("updatePassengerInfo")
	io.reactivex.Single<JsonRegistrationPassengerInfoStatus> updatePassengerInfo(@Body JsonRegistrationUpdatePassengerInfoRequest jsonRequest);

	/**
	 * The Java name differs from the path: this posts to "getSeatMap" under the registration base.
	 * That is a different URL from MainApi.getSeatMap, although the relative path is the same.
	 */
	@POST("getSeatMap")
	io.reactivex.Single<JsonRegistrationSeatMapResponse> getRegistrationSeatMap(@Body JsonRegistrationGetSeatMapRequest jsonRequest);

	/**
	 * getBoardingData and deleteBoardingData take separate request types, so their JSON bodies can
	 * differ.
	 */
	@POST("getBoardingData")
	io.reactivex.Single<JsonGetBoardingDataResponse> getBoardingData(@Body JsonGetBoardingDataRequest jsonGetBoardingDataRequest);

	@POST("emailBoardingPass")
	io.reactivex.Completable emailBoardingPass(@Body JsonRegistrationEmailPassRequest jsonRequest);

	@HTTP(method = "DELETE", path = "deleteBoardingData", hasBody = true)
	io.reactivex.Completable deleteBoardingData(@Body JsonDeleteBoardingDataRequest jsonRequest);
}
