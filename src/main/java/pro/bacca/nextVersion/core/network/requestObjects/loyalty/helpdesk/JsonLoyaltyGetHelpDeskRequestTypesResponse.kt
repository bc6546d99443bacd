/*
 * Response holding help desk categories, each grouping selectable request types.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk

data class JsonLoyaltyGetHelpDeskRequestTypesResponse(
        val categories: List<JsonLoyaltyHelpDeskCategory>
)
