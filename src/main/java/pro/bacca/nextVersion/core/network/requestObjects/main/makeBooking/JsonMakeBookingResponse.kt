/*
 * Pairs a booking number with an amount held as a whole Long.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking

data class JsonMakeBookingResponse(
    val bookingNumber: String,
    val amount: Long,
)
