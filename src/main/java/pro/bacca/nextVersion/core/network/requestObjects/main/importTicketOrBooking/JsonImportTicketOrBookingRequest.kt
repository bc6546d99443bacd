/*
 * Holds a last name with a ticket or booking number as a CommonRequest payload.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.importTicketOrBooking

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonImportTicketOrBookingRequest(
    val lastName: String,
    val ticketOrBookingNumber: String,
) : CommonRequest()
