/*
 * Wraps the login package's user info type in a common request for updating the user's details.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.updateUserInfo

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo

data class JsonLoyaltyUpdateUserInfoRequest(
    val userInfo: JsonLoyaltyUserInfo
): CommonRequest()
