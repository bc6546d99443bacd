/*
 * One mailing subscription status, pairing its code with a title.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings

data class JsonLoyaltyMailingSubscriptionStatus(
    val code: String,
    val title: String
)
