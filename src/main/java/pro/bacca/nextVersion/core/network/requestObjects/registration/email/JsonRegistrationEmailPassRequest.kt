/*
 * Request body pairing a list of passenger seat entries and one flight with an email address, on
 * top of the fields inherited from the common request base.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.email

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptSeatPassenger
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight

data class JsonRegistrationEmailPassRequest(
    val passengers: List<JsonRegistrationAcceptSeatPassenger>,
    val flight: JsonRegistrationFlight,
    val email: String
) : CommonRequest()
