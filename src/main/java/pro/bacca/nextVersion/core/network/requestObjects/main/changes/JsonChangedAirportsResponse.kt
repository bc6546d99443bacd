package pro.bacca.nextVersion.core.network.requestObjects.main.changes

/**
 * Carries only changes: updated airports plus the IATA ids of deleted ones.
 */
data class JsonChangedAirportsResponse(
    val updatedAirports: List<JsonAirport>,
    val deletedAirportIds: List<String>
)
