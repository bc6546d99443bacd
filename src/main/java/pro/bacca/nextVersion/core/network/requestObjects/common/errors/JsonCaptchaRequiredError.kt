package pro.bacca.nextVersion.core.network.requestObjects.common.errors

/**
 * Error for the API when a captcha is required.
 * @param captchaUrl URL to where the captcha is located
 */
data class JsonCaptchaRequiredError(
    val captchaUrl: String,
)
