/*
 * Bundles user info, a password and a code into one immutable CommonRequest subclass value.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonLoyaltyActivateAccountRequest(
    val userInfo: JsonLoyaltyUserInfo,
    val password: String,
    val code: String
) : CommonRequest()
