/*
 * Prices one fare with a service class per direction; the return class and discounted cost may be
 * null. Java serialization works because JsonServiceClass is Serializable too.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

import java.io.Serializable

data class JsonTripFare(
    val originServiceClass: JsonServiceClass,
    val returnServiceClass: JsonServiceClass?,
    val cost: Long,
    val costWithDiscount: Long?,
    val serviceData: String
) : Serializable
