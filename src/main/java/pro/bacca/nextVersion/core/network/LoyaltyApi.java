/*
 * Declares the loyalty service endpoints for ApiProvider to turn into a proxy. Each argument is
 * serialised by Gson as the JSON body and sent to its path, resolved against the loyalty base
 * address. Nothing is sent until the returned Single or Completable is subscribed; with the plain
 * RxJava2 adapter the request then runs on the subscribing thread, and a non-2xx status arrives as
 * an error.
 */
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

public interface LoyaltyApi {

	/**
	 * Paths have no leading slash, so each is appended to the base address, giving base plus
	 * "sendHelpDeskRequest". A leading "/" would resolve from the host root and drop the base
	 * directory. Completable methods discard any response body and only signal success or failure.
	 */
	@POST("sendHelpDeskRequest")
	io.reactivex.Completable sendHelpDeskRequest(@Body JsonLoyaltySendHelpDeskRequest jsonRequest);

	@POST("activateAccount")
	io.reactivex.Completable activateAccount(@Body JsonLoyaltyActivateAccountRequest request);

	@POST("signOn")
	io.reactivex.Completable signOn(@Body JsonLoyaltySignOnRequest jsonRequest);

	@POST("requestPasswordRestoreCode")
	io.reactivex.Completable requestPasswordRestoreCode(@Body JsonLoyaltyRequestPasswordRestoreCodeRequest jsonRequest);

	/**
	 * This method and updateUserInfo are sent with PUT rather than POST; their bodies are
	 * serialised the same way as the POST ones.
	 */
	@PUT("updateMailingSubscriptionStatuses")
	io.reactivex.Completable updateMailingSubscriptionStatuses(@Body JsonLoyaltyUpdateMailingSubscriptionStatusesRequest jsonRequest);

	@PUT("updateUserInfo")
	io.reactivex.Completable updateUserInfo(@Body JsonLoyaltyUpdateUserInfoRequest jsonRequest);

	/**
	 * CommonRequest is the body for all five calls here that send no other fields: getFullInfo,
	 * logOut and the three list calls. Changing it also changes the CommonRequest calls in MainApi
	 * and PaymentApi.
	 */
	@POST("getFullInfo")
	io.reactivex.Single<JsonLoyaltyFullInfo> getFullInfo(@Body CommonRequest jsonRequest);

	@POST("getHistory")
	io.reactivex.Single<JsonLoyaltyGetHistoryResponse> getHistory(@Body JsonLoyaltyGetHistoryRequest jsonRequest);

	@POST("logIn")
	io.reactivex.Single<JsonLoyaltyAuthenticationResponse> logIn(@Body JsonLoyaltyLogInRequest request);

	/**
	 * Boolean is a scalar type, so the Scalars converter, registered before Gson, reads the body
	 * as text via Boolean.valueOf. Any body other than "true" in any letter case yields false
	 * rather than an error.
	 */
	@POST("validateCodeAndChangePassword")
	io.reactivex.Single<Boolean> validateCodeAndChangePassword(@Body JsonLoyaltyValidateCodeAndChangePasswordRequest jsonRequest);

	@POST("logOut")
	io.reactivex.Completable logOut(@Body CommonRequest jsonRequest);

	@POST("getAllMailingSubscriptionStatuses")
	io.reactivex.Single<JsonLoyaltyGetAllMailingSubscriptionStatusesResponse> getAllMailingSubscriptionStatuses(@Body CommonRequest jsonRequest);

	@POST("getSelectedMailingSubscriptionStatuses")
	io.reactivex.Single<JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse> getSelectedMailingSubscriptionStatuses(@Body CommonRequest jsonRequest);

	@POST("getHelpDeskRequestTypes")
	io.reactivex.Single<JsonLoyaltyGetHelpDeskRequestTypesResponse> getHelpDeskRequestTypes(@Body CommonRequest jsonRequest);
}
