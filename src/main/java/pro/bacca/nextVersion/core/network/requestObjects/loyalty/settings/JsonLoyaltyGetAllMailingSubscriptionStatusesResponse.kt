/*
 * Response listing all mailing subscription statuses, each a code with a title.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings

data class JsonLoyaltyGetAllMailingSubscriptionStatusesResponse(
    val statuses: List<JsonLoyaltyMailingSubscriptionStatus>
)
