/*
 * Holds one passenger's productId, family name and given name as strings.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap

data class JsonRegistrationSeatMapPassenger(
    val productId: String,
    val familyName: String,
    val givenName: String
)
