/*
 * Describes one passenger's entry for one flight in the registration status response, and is
 * Java-serializable like the response that holds it. Most personal fields are nullable, while the
 * booking identifiers and the baggage count are not.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.status

import java.io.Serializable

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDocumentInfo
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType

/**
 * As a data class, equals, hashCode and copy cover every constructor field, including the mutable
 * one.
 */
data class JsonRegistrationPassengerFlightInfo(val amadeusKey: String?,
                                               val surname: String?,
                                               val name: String?,
                                               val document: JsonDocumentInfo?,
                                               val citizenship: String?,
                                               val gender: JsonGender?,
                                               val birthDate: JsonDate?,
                                               val type: JsonPassengerType?,
                                               var loyaltyCardNumber: String?,
                                               val pnr: String,
                                               val productId: String,
                                               val ticketNumber: String,
                                               val cabin: String?,
                                               val serviceClass: String?,
                                               val flightUniqueId: String?,
                                               val baggageAllowed: Int,
                                               val infantProductId: String?,
                                               val registrationStatus: JsonRegistrationPassengerStatus?,
                                               val registrationStatusMessage: String?) : Serializable
