/*
 * Response wrapper holding a non-null list of registration data records.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData

data class JsonGetBoardingDataResponse(
    val regData: List<JsonRegistrationData>
)
