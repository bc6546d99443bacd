/*
 * Request body that accepts registration for a list of passengers with their seats on one flight,
 * extending the shared CommonRequest base.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.accept

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight

data class JsonRegistrationAcceptRequest
(
    val passengers: List<JsonRegistrationAcceptSeatPassenger>,
    val flight: JsonRegistrationFlight
): CommonRequest()
