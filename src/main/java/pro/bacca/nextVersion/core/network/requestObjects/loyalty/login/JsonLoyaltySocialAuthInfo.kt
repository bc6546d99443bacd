/*
 * Bundles a social network name with a user id and access token for that network.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonSocialNetworkName

data class JsonLoyaltySocialAuthInfo(
    val networkName: JsonSocialNetworkName,
    val userId: String,
    val accessToken: String
)
