/*
 * Request data pairing a payment order id with a booking number; extends CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonCheckIssueTicketsRequest(
    val paymentOrderId: String,
    val bookingNumber: String
) : CommonRequest()
