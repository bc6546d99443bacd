/*
 * Serializable result of finishing a payment: a JsonPaymentStatus and a description that may be
 * null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish

import java.io.Serializable

import pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment.JsonPaymentStatus

data class JsonProcessPaymentFinishResponse(
    val status: JsonPaymentStatus,
    val statusDescription: String?
) : Serializable
