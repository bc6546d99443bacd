/*
 * Response wrapping the list of loyalty history elements.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.history

data class JsonLoyaltyGetHistoryResponse(
        val elements: List<JsonLoyaltyHistoryElement>
)
