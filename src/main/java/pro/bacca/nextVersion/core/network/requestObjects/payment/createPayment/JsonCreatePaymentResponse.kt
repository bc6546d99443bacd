/*
 * Payment-creation reply: an order id, form and end URLs, and an already-exists flag.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment

data class JsonCreatePaymentResponse(
    val orderId: String,
    val formUrl: String,
    val endUrl: String,
    val paymentAlreadyExist: Boolean
)
