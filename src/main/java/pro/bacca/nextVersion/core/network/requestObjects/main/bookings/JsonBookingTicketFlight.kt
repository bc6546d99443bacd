package pro.bacca.nextVersion.core.network.requestObjects.main.bookings

import java.io.Serializable
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime

/**
 * One flight of a booked ticket; durations in milliseconds.
 */
data class JsonBookingTicketFlight(
    val fromIata: String,
    val toIata: String,
    val flightNum: String,
    val departureTime: JsonDatetime,
    val arrivalTime: JsonDatetime,
    val arrivalTimeInUtc: JsonDatetime,
    val flightTime: Long,
    val legDuration: Long
) : Serializable
