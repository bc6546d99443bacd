/*
 * Describes one passenger's entry in a registration update request. The amadeusKey, surname and
 * productId strings are required. The type and every new-prefixed field are nullable, so an entry
 * can leave any of them unset.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDocumentInfo
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType

data class JsonRegistrationUpdatePassengerData (
        val amadeusKey: String,
        val surname: String,
        val type: JsonPassengerType?,
        val productId: String,
        val newLoyaltyCardNumber: String?,
        val newGender: JsonGender?,
        val newBirthDate: JsonDate?,
        val newCitizenship: String?,
        val newDocument: JsonDocumentInfo?
)
