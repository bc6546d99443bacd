/*
 * Holds an auth token, full loyalty info and a user id string.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

data class JsonLoyaltyAuthenticationResponse(
    val authToken: String,
    val loyaltyFullInfo: JsonLoyaltyFullInfo,
    val evdenorUserId: String
)
