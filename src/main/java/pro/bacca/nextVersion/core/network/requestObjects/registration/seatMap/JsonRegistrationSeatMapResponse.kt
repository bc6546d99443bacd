/*
 * Carries a string-to-string map of suggested seats and an HTML string, and is Serializable.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap

import java.io.Serializable

data class JsonRegistrationSeatMapResponse(
    val suggestedSeats: Map<String, String>,
    val html: String
) : Serializable
