/*
 * Data holder for a correspondence response: a list of JsonMessage entries, in the order given.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.message

data class JsonGetCorrespondenceResponse(
    val messages: List<JsonMessage>,
)
