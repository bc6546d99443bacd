/*
 * Carries one log message string as a request body built on CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.monitoring

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonLogMessageRequest(
    val message: String,
) : CommonRequest()
