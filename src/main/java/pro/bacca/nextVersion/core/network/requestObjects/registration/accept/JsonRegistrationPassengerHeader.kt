/*
 * Passenger identity used by both accept request entries and boarding data; both ids are nullable,
 * while the given and family names, gender and passenger type are always required.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.accept

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType

data class JsonRegistrationPassengerHeader
(
    val passengerId: String?,
    val productId: String?,
    val givenName: String,
    val familyName: String,
    val gender: JsonGender,
    val type: JsonPassengerType
)
