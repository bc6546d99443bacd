/*
 * Groups a catalogue of add-on services into three luggage lists, pets and seat choices, any of
 * which may be null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import java.io.Serializable

/**
 * Only selectedSeats is a var, so it can be replaced after construction.
 */
data class JsonServiceCatalog(
    val firstBag: List<JsonLuggageService>?,
    val secondBag: List<JsonLuggageService>?,
    val thirdBag: List<JsonLuggageService>?,
    val pets: List<JsonPetService>?,
    var selectedSeats: List<JsonPassengerSeat>?
) : Serializable
