/*
 * Flight search request extending CommonRequest; source, destination and originDate are required,
 * while returnDate, filter and captchaResponse may be null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

import pro.bacca.nextVersion.core.network.requestObjects.captcha.JsonCaptchaResponse
import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate

data class JsonSearchFlightsRequest(
    val source: String,
    val destination: String,
    val originDate: JsonDate,
    val returnDate: JsonDate?,
    val adultCount: Int,
    val childrenCount: Int,
    val infantCount: Int,
    val filter: JsonSearchFilter?,
    val captchaResponse: JsonCaptchaResponse?
) : CommonRequest() {}
