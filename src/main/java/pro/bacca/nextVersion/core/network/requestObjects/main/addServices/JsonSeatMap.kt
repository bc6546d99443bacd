/*
 * Describes a plane's seat layout; business rows, availability and row pricing may be null, and
 * the latter two are keyed by string.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import java.io.Serializable

data class JsonSeatMap(
    val businessRows: List<JsonRowSeats>?,
    val planeRowsNumber: Short,
    val firstEconomRow: Short,
    val availableSeats: Map<String, List<JsonRowSeats>>?,
    val rowsPrices: Map<String, List<JsonRowsPrice>>?,
    val exitRowNumbers: List<Short>
):Serializable
