/*
 * Request for loyalty history between two non-null JsonDate bounds, extending CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.history

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate

data class JsonLoyaltyGetHistoryRequest(val fromDate: JsonDate, val till: JsonDate): CommonRequest()
{
}
