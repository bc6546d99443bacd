/*
 * Wraps one non-null response string in an immutable value with generated equality and copy.
 */
package pro.bacca.nextVersion.core.network.requestObjects.captcha

data class JsonCaptchaResponse(
    val response: String
)
