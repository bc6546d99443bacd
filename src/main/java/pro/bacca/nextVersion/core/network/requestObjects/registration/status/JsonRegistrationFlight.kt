/*
 * Holds one flight's registration details as a Serializable object, with dates and times kept as
 * strings; the registration status, its message, the gate and the boarding start time may be null,
 * while the boarding end and registration window times may not.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.status

import java.io.Serializable

data class JsonRegistrationFlight(
    val flightUniqueId: String,
    val flightNum: String,
    val flightDate: String,
    val departureAirportIata: String,
    val departureTime: String,
    val arrivalAirportIata: String,
    val arrivalTime: String,
    val arrivalDate: String,
    val registrationStatus: JsonRegistrationFlightStatus?,
    val registrationStatusMessage: String?,
    val gate: String?,
    val boardingStartTime: String?,
    val boardingEndTime: String,
    val registartionStartTime: String,
    val registrationEndTime: String
) : Serializable
