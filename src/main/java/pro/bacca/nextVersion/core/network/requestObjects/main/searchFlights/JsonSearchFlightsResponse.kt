/*
 * Search result holding the requested day trips, plus a nullable discount and visa message.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

data class JsonSearchFlightsResponse(
    val requestedDayTrips: List<JsonTrip>,
    val discount: JsonDiscount?,
    val visaNeededMessage: String?
) {}
