/*
 * Immutable description of one service class: its type, name, carry-on count, luggage and meal
 * settings, and benefit flags. mealType may be null. It implements java.io.Serializable, so it can
 * be written with standard Java serialization.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

import java.io.Serializable

data class JsonServiceClass(
    val type: JsonServiceClassType,
    val name: String,
    val carryOn: Int,
    val luggageConfiguration: JsonLuggageConfiguration,
    val mealType: JsonMealType?,
    val businessRoom: Boolean,
    val refundable: Boolean,
    val profit: Int,
    val bestSeats: Boolean,
    val businessClassSeat: Boolean,
    val upgradableToBusiness: Boolean,
    val priorityRegistration: Boolean,
    val priorityBoarding: Boolean,
) : Serializable
