/*
 * Groups a user's info, card number, card level, QR string, balance and an optional expiry date.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate

/**
 * expireDate is the only nullable field here, so callers must handle null before reading it.
 */
data class JsonLoyaltyFullInfo(
    val userInfo: JsonLoyaltyUserInfo,
    val cardNumber: String,
    val cardLevelType: JsonLoyaltyCardLevelType,
    val qrString: String,
    val expireDate: JsonDate?,
    val balance: JsonLoyaltyUserBalance
)
