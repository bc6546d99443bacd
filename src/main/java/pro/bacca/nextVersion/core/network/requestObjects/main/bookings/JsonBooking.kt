/*
 * Describes one booking: identifiers, total price, departure flight and route codes, round-trip
 * and registration flags, and its tickets.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.bookings

import java.io.Serializable
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime

/**
 * Only currency may be null, so every other field must be supplied when constructing a booking.
 */
data class JsonBooking(
    val bookingUid: String,
    val bookingNumber: String,
    val totalPrice: Double,
    val flightNum: String,
    val departureTime: JsonDatetime,
    val fromIata: String,
    val toIata: String,
    val roundTrip: Boolean,
    val tickets: List<JsonBookingTicket>,
    val registrationOpened: Boolean,
    val currency :String?
) : Serializable
