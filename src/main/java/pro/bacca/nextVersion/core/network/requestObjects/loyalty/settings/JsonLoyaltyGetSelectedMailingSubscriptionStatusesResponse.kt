/*
 * Response holding the selected subscription codes as a set, so none repeats.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings

data class JsonLoyaltyGetSelectedMailingSubscriptionStatusesResponse(
    val codes: Set<String>
)
