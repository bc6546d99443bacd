/*
 * Request carrying the chosen subscription codes as a set, so each code appears once.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.settings

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonLoyaltyUpdateMailingSubscriptionStatusesRequest(
    val codes: Set<String>
): CommonRequest()
