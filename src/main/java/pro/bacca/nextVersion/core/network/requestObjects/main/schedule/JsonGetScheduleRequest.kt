/*
 * Describes a schedule query by departure city code, arrival city code and a date range. Every
 * field is nullable, so a request may leave any of these filters unset.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.schedule

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate

data class JsonGetScheduleRequest(
    val depCityIata: String?,
    val arrCityIata: String?,
    val dateFrom: JsonDate?,
    val dateTill: JsonDate?
) : CommonRequest()
