package pro.bacca.nextVersion.core.network;

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk.JsonLoyaltyGetHelpDeskRequestTypesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk.JsonLoyaltySendHelpDeskRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyGetHistoryRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyGetHistoryResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyActivateAccountRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyAuthenticationResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyLogInRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltySignOnRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyValidateCodeAndChangePasswordRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.restorePassword.JsonLoyaltyRequestPasswordRestoreCodeRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetAllMailingSubscriptionStatusesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings.JsonLoyaltyUpdateMailingSubscriptionStatusesRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.updateUserInfo.JsonLoyaltyUpdateUserInfoRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Paths carry no leading slash, so Retrofit appends them under the versioned segment of the
 * loyalty base URL set in LoyaltyApiFactory.
 */
public interface LoyaltyApi {

	@POST("sendHelpDeskRequest")
	b.b.b_2 sendHelpDeskRequest(@Body JsonLoyaltySendHelpDeskRequest jsonRequest);

	@POST("activateAccount")
	b.b.b_2 activateAccount(@Body JsonLoyaltyActivateAccountRequest request);

	@POST("signOn")
	b.b.b_2 signOn(@Body JsonLoyaltySignOnRequest jsonRequest);

	@POST("requestPasswordRestoreCode")
	b.b.b_2 requestPasswordRestoreCode(@Body JsonLoyaltyRequestPasswordRestoreCodeRequest jsonRequest);

	/**
	 * The two update calls go out as PUT while the rest use POST; changing the annotation changes
	 * the verb the server receives.
	 */
	@PUT("updateMailingSubscriptionStatuses")
	b.b.b_2 updateMailingSubscriptionStatuses(@Body JsonLoyaltyUpdateMailingSubscriptionStatusesRequest jsonRequest);

	@PUT("updateUserInfo")
	b.b.b_2 updateUserInfo(@Body JsonLoyaltyUpdateUserInfoRequest jsonRequest);

	/**
	 * Calls taking CommonRequest send only the shared request fields and nothing specific to the
	 * call.
	 */
	@POST("getFullInfo")
	b.b.y<JsonLoyaltyFullInfo> getFullInfo(@Body CommonRequest jsonRequest);

	@POST("getHistory")
	b.b.y<JsonLoyaltyGetHistoryResponse> getHistory(@Body JsonLoyaltyGetHistoryRequest jsonRequest);

	@POST("logIn")
	b.b.y<JsonLoyaltyAuthenticationResponse> logIn(@Body JsonLoyaltyLogInRequest request);

	/**
	 * Boolean is read by the scalars converter, which ApiProvider registers ahead of Gson, so the
	 * body is parsed as plain text with Boolean.valueOf: "true" or "TRUE" gives true, while "1" or
	 * an empty body gives false.
	 */
	@POST("validateCodeAndChangePassword")
	b.b.y<Boolean> validateCodeAndChangePassword(@Body JsonLoyaltyValidateCodeAndChangePasswordRequest jsonRequest);

	@POST("logOut")
	b.b.b_2 logOut(@Body CommonRequest jsonRequest);

	@POST("getAllMailingSubscriptionStatuses")
	b.b.y<JsonLoyaltyGetAllMailingSubscriptionStatusesResponse> getAllMailingSubscriptionStatuses(@Body CommonRequest jsonRequest);

	@POST("getSelectedMailingSubscriptionStatuses")
	b.b.y<JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse> getSelectedMailingSubscriptionStatuses(@Body CommonRequest jsonRequest);

	@POST("getHelpDeskRequestTypes")
	b.b.y<JsonLoyaltyGetHelpDeskRequestTypesResponse> getHelpDeskRequestTypes(@Body CommonRequest jsonRequest);
}
