/*
 * Carries either password login details or social network credentials as a CommonRequest subclass.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

/**
 * Both fields are nullable, and nothing in this class checks that exactly one is set.
 */
data class JsonLoyaltyLogInRequest(
    val loginInfo: JsonLoyaltyLoginInfo?,
    val socialAuthInfo: JsonLoyaltySocialAuthInfo?
) : CommonRequest()
