/*
 * One loyalty history entry; it is Serializable, and its JsonLoyaltyRoute items are too.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.history

import java.io.Serializable

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate

data class JsonLoyaltyHistoryElement(
        var id: Int?,
        val name: String?,
        val date: JsonDate?,
        val amount: Long,
        val ticketNumber: String?,
        val routes: List<JsonLoyaltyRoute>
): Serializable {
}
