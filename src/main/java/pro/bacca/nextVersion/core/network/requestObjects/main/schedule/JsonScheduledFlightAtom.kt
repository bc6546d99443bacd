/*
 * Describes one leg of a flight between two airports, with departure and arrival times and a
 * duration kept as a string.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.schedule

import java.io.Serializable

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonTime

/**
 * Being serializable lets this be written inside JsonScheduledFlight, and its JsonTime fields must
 * be serializable too.
 */
data class JsonScheduledFlightAtom(
    val duration: String,
    val departureAirportIata: String,
    val departureTime: JsonTime,
    val arrivalAirportIata: String,
    val arrivalTime: JsonTime
) : Serializable
