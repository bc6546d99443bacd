/*
 * One help desk category: a title plus the request types it groups.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk

data class JsonLoyaltyHelpDeskCategory(
        val title: String,
        val types: List<JsonLoyaltyHelpDeskType>
)
