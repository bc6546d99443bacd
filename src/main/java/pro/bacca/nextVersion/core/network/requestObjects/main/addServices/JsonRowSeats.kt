/*
 * Groups the seat place numbers that belong to one row number.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import java.io.Serializable

data class JsonRowSeats(
    val rowNumber: Short,
    val placeNumbers: List<JsonPlaceNumber>
):Serializable
