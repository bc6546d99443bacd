/*
 * One registration record holding a numeric id, flight identifiers, airport codes, departure,
 * arrival and boarding times kept as unparsed strings, and its boarding passes; only the gate is
 * nullable.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData

import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationBoardingData

data class JsonRegistrationData(
    val id: Long,
    val flightUid: String,
    val flightNum: String,
    val gate: String?,
    val departureAirportIata: String,
    val arrivalAirportIata: String,
    val departureDate: String,
    val departureTime: String,
    val arrivalDate: String,
    val arrivalTime: String,
    val boardingStartTime: String,
    val boardingEndTime: String,
    val boardingPasses: List<JsonRegistrationBoardingData>
)
