/*
 * Describes one scheduled flight: its number, aircraft type, date, the weekdays it runs and its
 * start-to-end leg. It can also list every leg along the route, or hold null there.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.schedule

import java.io.Serializable

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDayOfWeek

/**
 * Java serialization also writes the JsonDate and JsonDayOfWeek values, so those types must be
 * serializable too or writing fails.
 */
data class JsonScheduledFlight(
    val flightNum: String,
    val aircraftType: String,
    val flightDate: JsonDate,
    val weekdays: List<JsonDayOfWeek>,
    val fromStartToEnd: JsonScheduledFlightAtom,
    val fullPath: List<JsonScheduledFlightAtom>?
) : Serializable
