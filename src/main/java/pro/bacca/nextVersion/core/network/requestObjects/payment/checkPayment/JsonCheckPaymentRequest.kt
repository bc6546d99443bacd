/*
 * Request body carrying just the orderId string, built on CommonRequest like the binding requests.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.checkPayment

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonCheckPaymentRequest(
    val orderId: String,
) : CommonRequest()
