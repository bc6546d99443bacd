/*
 * Boarding record for one passenger, carrying QR parameters and a passbook id; the seat may be
 * null but the service class may not.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.accept

data class JsonRegistrationBoardingData
(
    val passenger: JsonRegistrationPassengerHeader,
    val qrParameters: String,
    val passbookId: String,
    val seat: String?,
    val serviceClass: String
)
