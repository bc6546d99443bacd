/*
 * Response data with an availability flag and a JsonSeatMap taken from the addServices package.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.getSeatMap

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonSeatMap

data class JsonGetSeatMapResponse(val available: Boolean, val seatMap: JsonSeatMap)
