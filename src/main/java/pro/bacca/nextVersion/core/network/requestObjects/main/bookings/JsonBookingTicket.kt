/*
 * Describes one passenger's ticket within a booking: holder name and type, price and currency,
 * current and canceled flags, and flight legs.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.bookings

import java.io.Serializable
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType

/**
 * flightData is always a list, while returnFlightData may be null.
 */
data class JsonBookingTicket(
    val ticketNumber: String,
    val flightData: List<JsonBookingTicketFlight>,
    val returnFlightData: List<JsonBookingTicketFlight>?,
    val name :String,
    val surname: String,
    val passengerType: JsonPassengerType,
    val price: Double,
    val current: Boolean,
    val canceled: Boolean,
    val currency: String,
) : Serializable
