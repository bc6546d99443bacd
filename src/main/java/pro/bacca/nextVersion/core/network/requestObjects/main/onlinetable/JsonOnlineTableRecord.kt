/*
 * Holds one flight row of an online table: the flight number, its route as IATA ids, its status,
 * an optional plane type and weather, and eight time points, each also kept in a second field
 * ending in Utc.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable

/**
 * Only id, flightNumber, the two IATA ids and flightStatus are non-null; any time, the plane type
 * or the weather may be absent.
 */
data class JsonOnlineTableRecord (
    val id: Long,
    val flightNumber: String,
    val fromIataId: String,
    val toIataId: String,
    val flightStatus: JsonOnlineFlightStatus,
    val planeType: String?,
    val weatherInfo: JsonWeatherInfo?,
    val registrationStart: JsonDatetime?,
    val registrationEnd: JsonDatetime?,
    val departureTimeScheduled: JsonDatetime?,
    val departureTimeExpected: JsonDatetime?,
    val departureTimeActual: JsonDatetime?,
    val arrivalTimeScheduled: JsonDatetime?,
    val arrivalTimeExpected: JsonDatetime?,
    val arrivalTimeActual: JsonDatetime?,
    val registrationStartUtc: JsonDatetime?,
    val registrationEndUtc: JsonDatetime?,
    val departureTimeScheduledUtc: JsonDatetime?,
    val departureTimeExpectedUtc: JsonDatetime?,
    val departureTimeActualUtc: JsonDatetime?,
    val arrivalTimeScheduledUtc: JsonDatetime?,
    val arrivalTimeExpectedUtc: JsonDatetime?,
    val arrivalTimeActualUtc: JsonDatetime?
)
