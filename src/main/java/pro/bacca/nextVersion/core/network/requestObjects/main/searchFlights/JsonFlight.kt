/*
 * Immutable record of one flight leg; departure and arrival use JsonDatetime, while legDuration
 * and flightTime are plain Long values with no unit checks.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime

data class JsonFlight(
    val legDuration: Long,
    val flightNum: String,
    val departureTime: JsonDatetime,
    val arrivalTime: JsonDatetime,
    val fromIataId: String,
    val toIataId: String,
    val flightTime: Long,
    val planeType: String
) {}
