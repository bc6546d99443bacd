/*
 * Bundles the passengers and the flight header into one seat-map request that extends
 * CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonRegistrationGetSeatMapRequest(
    val passengers: List<JsonRegistrationSeatMapPassenger>,
    val flight: JsonRegistrationFlightHeader
) : CommonRequest()
