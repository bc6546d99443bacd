/*
 * Holds weather details: a typed condition, plus temperature, wind direction and wind speed kept
 * as raw strings.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable

data class JsonWeatherInfo(
    val type: JsonWeatherType,
    val temperature: String,
    val windDirection: String,
    val windSpeed: String
)
