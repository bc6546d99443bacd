/*
 * Serializable pet service shaped like the luggage entry; only petType is var, so it can be
 * reassigned.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import java.io.Serializable

data class JsonPetService(
    var petType: JsonPetType?,
    val price: JsonServicePrice,
    val flightNum: String?,
    val travelBased: Boolean,
    val serviceData: String,
):Serializable
