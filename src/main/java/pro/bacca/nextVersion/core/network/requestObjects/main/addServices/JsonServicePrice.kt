/*
 * Pairs a service's price, held as a whole-number Long, with its status.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import java.io.Serializable

data class JsonServicePrice(
    val amount: Long,
    val status: JsonServiceStatus
) : Serializable
