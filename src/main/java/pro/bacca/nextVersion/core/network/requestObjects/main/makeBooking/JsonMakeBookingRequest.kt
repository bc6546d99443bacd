/*
 * Booking request that groups JsonPassengerInfo entries into required adults and nullable children
 * and infants, with service data and an optional discount id.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonMakeBookingRequest(
    val adults: List<JsonPassengerInfo>,
    val children: List<JsonPassengerInfo>?,
    val infants: List<JsonPassengerInfo>?,
    val serviceData: String,
    val discountId: String?,
    val personalInfoAgreement: Boolean,
): CommonRequest()
