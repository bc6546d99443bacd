package pro.bacca.nextVersion.core.network.requestObjects.common.errors

/**
 * Error for the API when the social authentication is invalid.
 * @param message message for the error
 * @param humanReadableMsg human readable message to display for the error
 */
data class JsonInvalidSocialAuthError(
    val message: String?,
    val humanReadableMsg: String,
)
