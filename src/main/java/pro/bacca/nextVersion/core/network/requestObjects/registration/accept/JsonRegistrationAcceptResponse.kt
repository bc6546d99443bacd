/*
 * Accept reply holding a result, a list of boarding data records and the seat map as an HTML
 * string.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.accept

data class JsonRegistrationAcceptResponse
(
    val result: JsonRegistrationAcceptResult,
    val boardingData: List<JsonRegistrationBoardingData>,
    val seatMapHtml: String
)
