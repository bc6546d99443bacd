/*
 * Declares the payment service endpoints against the payment base address, mixing PUT,
 * DELETE-with-body and POST calls. Each @Body object is sent as Gson JSON.
 */
package pro.bacca.nextVersion.core.network;

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.bindings.JsonDeleteBindingRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.bindings.JsonFindAllBindingsResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.bindings.JsonUpdateBindingExpiryDateRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonCheckPaymentRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonCheckPaymentResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment.JsonCreatePaymentResponse;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishRequest;
import pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish.JsonProcessPaymentFinishResponse;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface PaymentApi {

	@PUT("updateBindingExpiryDate")
	io.reactivex.Completable updateBindingExpiryDate(@Body JsonUpdateBindingExpiryDateRequest jsonRequest);

	@HTTP(method = "DELETE", path = "deleteBinding", hasBody = true)
	io.reactivex.Completable deleteBinding(@Body JsonDeleteBindingRequest jsonRequest);

	@POST("checkPayment")
	io.reactivex.Single<JsonCheckPaymentResponse> checkPayment(@Body JsonCheckPaymentRequest jsonRequest);

	/**
	 * The Single emits the parsed response once, or an error for a failed call or a non-2xx
	 * status.
	 */
	@POST("createPayment")
	io.reactivex.Single<JsonCreatePaymentResponse> createPayment(@Body JsonCreatePaymentRequest createPaymentRequest);

	@POST("processPaymentFinish")
	io.reactivex.Single<JsonProcessPaymentFinishResponse> processPaymentFinish(@Body JsonProcessPaymentFinishRequest jsonRequest);

	/**
	 * findAllBindings and getBindingsPageUrl both send only the shared CommonRequest.
	 */
	@POST("findAllBindings")
	io.reactivex.Single<JsonFindAllBindingsResponse> findAllBindings(@Body CommonRequest jsonRequest);

	/**
	 * A String result is handled by the Scalars converter, which comes before Gson, so the body is
	 * returned verbatim as text rather than parsed as a JSON string literal.
	 */
	@POST("getBindingsPageUrl")
	io.reactivex.Single<String> getBindingsPageUrl(@Body CommonRequest jsonRequest);
}
