/*
 * Describes one passenger for a booking request: names, passenger type, identity document,
 * birthday, gender, contacts and loyalty number.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.makeBooking

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDocumentType
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType

/**
 * Only documentValidTill, phone, mail and loyaltyNumber may be null, and every other field must be
 * given.
 */
data class JsonPassengerInfo(
    val givenName: String,
    val familyName: String,
    val passengerType: JsonPassengerType,
    val docType: JsonDocumentType,
    val docNumber: String,
    val documentValidTill: JsonDate?,
    val phone: String?,
    val mail: String?,
    val birthday: JsonDate,
    val payer: Boolean,
    val gender: JsonGender,
    val loyaltyNumber: String?
)
