/*
 * Request for a password restore code, carrying the entered card, phone or email and its type.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.restorePassword

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonLoyaltyRequestPasswordRestoreCodeRequest(
    val cardOrPhoneOrEmail: String,
    val type: JsonLoyaltyRestorePasswordType
): CommonRequest()
