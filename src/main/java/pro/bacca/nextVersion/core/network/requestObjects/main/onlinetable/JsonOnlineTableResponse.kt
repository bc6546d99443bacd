/*
 * Wraps the list of online-table records that the server returns in one response object.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable

data class JsonOnlineTableResponse(
    val records: List<JsonOnlineTableRecord>
)
