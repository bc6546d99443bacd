/*
 * Help desk message request carrying the sender's email and name, a request type id and text.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.helpdesk

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonLoyaltySendHelpDeskRequest(
        val userEmail: String,
        val userFullName: String,
        val requestTypeId: String,
        val message: String
): CommonRequest()
{
}
