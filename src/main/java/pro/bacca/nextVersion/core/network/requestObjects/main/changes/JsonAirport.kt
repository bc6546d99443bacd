package pro.bacca.nextVersion.core.network.requestObjects.main.changes

/**
 * An airport with its names in both languages, as getChangedAirports sends it.
 */
data class JsonAirport(
    val iataId: String,
    val cityNameEn: String?,
    val cityNameRu: String?,
    val airportNameEn: String?,
    val airportNameRu: String?,
    val latitude: Double,
    val longitude: Double,
    val countryCode: String
)
