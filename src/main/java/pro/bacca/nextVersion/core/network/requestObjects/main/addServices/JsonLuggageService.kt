/*
 * Serializable luggage entry tying a price to an optional luggage type and flight number.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import java.io.Serializable

data class JsonLuggageService(
    val price: JsonServicePrice,
    val luggageType: JsonLuggageType?,
    val flightNum: String?,
    val travelBased: Boolean,
    val serviceData: String,
):Serializable
