/*
 * Route of a history entry: departure and arrival IATA codes plus a date.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.history

import java.io.Serializable

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate

data class JsonLoyaltyRoute(
        val departureIata: String,
        val arrivalIata: String,
        val date: JsonDate
): Serializable
