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

/**
 * Paths are relative to the registration base URL set in RegistrationApiFactory.
 */
public interface RegistrationApi {

	@POST("accept")
	b.b.y<JsonRegistrationAcceptResponse> accept(@Body JsonRegistrationAcceptRequest request);

	@POST("getStatus")
	b.b.y<JsonRegistrationGetStatusResponse> getStatus(@Body JsonRegistrationGetStatusRequest jsonRequest);

	@POST("updatePassengerInfo")
	b.b.y<JsonRegistrationPassengerInfoStatus> updatePassengerInfo(@Body JsonRegistrationUpdatePassengerInfoRequest jsonRequest);

	/**
	 * This uses the same relative path as MainApi.getSeatMap but resolves under this service's
	 * base URL, hence the separate method name and types.
	 */
	@POST("getSeatMap")
	b.b.y<JsonRegistrationSeatMapResponse> getRegistrationSeatMap(@Body JsonRegistrationGetSeatMapRequest jsonRequest);

	@POST("getBoardingData")
	b.b.y<JsonGetBoardingDataResponse> getBoardingData(@Body JsonGetBoardingDataRequest jsonGetBoardingDataRequest);

	@POST("emailBoardingPass")
	b.b.b_2 emailBoardingPass(@Body JsonRegistrationEmailPassRequest jsonRequest);

	@HTTP(method = "DELETE", path = "deleteBoardingData", hasBody = true)
	b.b.b_2 deleteBoardingData(@Body JsonDeleteBoardingDataRequest jsonRequest);
}
