/*
 * One help desk request type, pairing an id with a title.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk

data class JsonLoyaltyHelpDeskType(
        val id: String,
        val title: String
)
