/*
 * Carries the server timestamp that a ping returns, held as a Long.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.ping

data class JsonPingResponse(
    val serverTimestamp: Long
)
