/*
 * Groups outbound flights, optional return flights, fares and a visa flag; callers must handle a
 * null returnRoute.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

data class JsonTrip(
    val originRoute: List<JsonFlight>,
    val returnRoute: List<JsonFlight>?,
    val fares: List<JsonTripFare>,
    val visaNeeded: Boolean
)
