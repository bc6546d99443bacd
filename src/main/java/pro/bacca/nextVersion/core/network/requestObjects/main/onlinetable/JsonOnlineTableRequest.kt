/*
 * Extends CommonRequest for the online table; the route IATA ids and the flight number may be
 * null, but id is required.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonOnlineTableRequest (
    val fromIataId: String?,
    val toIataId: String?,
    val flightNumber: String?,
    val id: Long
) : CommonRequest()
