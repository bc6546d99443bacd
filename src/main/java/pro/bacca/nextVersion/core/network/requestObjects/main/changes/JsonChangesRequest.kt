package pro.bacca.nextVersion.core.network.requestObjects.main.changes

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

/**
 * Asks for the airports changed since lastUpdate (the server timestamp of an earlier ping; 0 gives all).
 */
data class JsonChangesRequest(
    val lastUpdate: Long
) : CommonRequest()
