/*
 * Response body giving a JsonPaymentStatus plus a statusDescription string that may be null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment

data class JsonCheckPaymentResponse(
    val status: JsonPaymentStatus,
    val statusDescription: String?,
)
