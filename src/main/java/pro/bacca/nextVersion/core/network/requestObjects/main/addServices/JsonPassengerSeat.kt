/*
 * Serializable seat choice on one leg, located by its airport pair, row and place, with price.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import java.io.Serializable

data class JsonPassengerSeat(
    val departureAirport: String,
    val arrivalAirport: String,
    val rowNumber: Short,
    val placeNumber: JsonPlaceNumber,
    val price: JsonServicePrice,
): Serializable
