/*
 * Request data holding only a booking number; extends CommonRequest like the other request classes
 * here.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.deleteBoooking

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonDeleteBookingRequest(
    val bookingNumber: String
) : CommonRequest()
