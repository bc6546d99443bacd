/*
 * Request payload with a single text field, declared as a subclass of CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.message

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonSendMessageRequest(
    val text: String,
) : CommonRequest()
