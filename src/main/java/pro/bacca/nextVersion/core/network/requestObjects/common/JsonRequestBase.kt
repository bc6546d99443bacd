/*
 * Combines device identifiers, a JsonDeviceInfo, language and client version into one value;
 * authToken defaults to null, while signature is nullable but must be passed.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common

data class JsonRequestBase(
    val deviceId: String,
    val clientPlatform: JsonDeviceInfo,
    val authToken: String? = null,
    val evdenorDeviceId: String,
    val currentLanguage: String,
    val clientVersion: String,
    val signature: String?
)
