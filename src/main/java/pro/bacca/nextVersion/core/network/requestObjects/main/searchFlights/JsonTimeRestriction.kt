/*
 * Holds a time window bounded by two JsonTime values; equality compares both bounds.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonTime

data class JsonTimeRestriction(
    val fromTime: JsonTime,
    val toTime: JsonTime
)
