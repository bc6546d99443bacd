/*
 * Request holding only an order id as a String, extending CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.processPaymentFinish

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonProcessPaymentFinishRequest(
    val orderId: String
) : CommonRequest()
