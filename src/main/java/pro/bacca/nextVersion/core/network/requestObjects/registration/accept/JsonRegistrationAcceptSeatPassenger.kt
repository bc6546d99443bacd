/*
 * One passenger's entry in the accept request; only the header and pnr are required, and the seat,
 * cabin, class and loyalty card may be null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.accept

data class JsonRegistrationAcceptSeatPassenger
(
    val passenger: JsonRegistrationPassengerHeader,
    val seat: String?,
    val pnr: String,
    val cabin: String?,
    val serviceClass: String?,
    val loyaltyCardNumber: String?
)
