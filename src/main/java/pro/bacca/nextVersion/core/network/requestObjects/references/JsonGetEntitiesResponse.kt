/*
 * Response pairing the country and citizenship lists; both wrappers are non-null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.references

data class JsonGetEntitiesResponse(
    val countries: JsonCountries,
    val citizenships: JsonCitizenships
)
