/*
 * Pairs a login string with a password as one immutable value.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

data class JsonLoyaltyLoginInfo(
    val login: String,
    val password: String
)
