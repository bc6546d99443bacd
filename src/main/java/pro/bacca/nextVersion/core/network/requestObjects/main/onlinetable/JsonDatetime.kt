package pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable

import java.io.Serializable

/**
 * A date and time as the backend sends it; month is 1-based.
 */
data class JsonDatetime(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int
) : Serializable
