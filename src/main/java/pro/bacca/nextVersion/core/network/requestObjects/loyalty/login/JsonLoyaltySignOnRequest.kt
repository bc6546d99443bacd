/*
 * Wraps a single user info object as a CommonRequest subclass.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonLoyaltySignOnRequest(
    val userInfo: JsonLoyaltyUserInfo
) : CommonRequest()
