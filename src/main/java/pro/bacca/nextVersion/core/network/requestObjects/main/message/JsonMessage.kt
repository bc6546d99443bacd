/*
 * One message entry with a Long date, its text and a Boolean userMessage flag.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.message

data class JsonMessage(
    val date: Long,
    val text: String,
    val userMessage: Boolean,
)
