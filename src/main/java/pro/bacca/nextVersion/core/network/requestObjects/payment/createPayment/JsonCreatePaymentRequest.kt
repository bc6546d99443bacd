/*
 * Request body for creating a payment: a booking number plus a ticket-payment flag, extending
 * CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.payment.createPayment

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonCreatePaymentRequest(
    val bookingNumber: String,
    val ticketPayment: Boolean
) : CommonRequest()
