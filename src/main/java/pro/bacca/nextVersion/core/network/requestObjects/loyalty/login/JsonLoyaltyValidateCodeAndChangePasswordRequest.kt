/*
 * Groups a loyalty card number, a restore code and a new password into one CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

/**
 * All three fields are non-null and have no defaults, so callers must supply each.
 */
data class JsonLoyaltyValidateCodeAndChangePasswordRequest(
    val cardNumber: String,
    val restoreCode: String,
    val password: String
) : CommonRequest()
