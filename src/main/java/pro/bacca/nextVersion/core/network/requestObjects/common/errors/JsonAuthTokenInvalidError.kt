package pro.bacca.nextVersion.core.network.requestObjects.common.errors

/**
 * Error for the API when the provided auth token is invalid.
 * @param message message for the error
 */
data class JsonAuthTokenInvalidError(
    val message: String?,
)
