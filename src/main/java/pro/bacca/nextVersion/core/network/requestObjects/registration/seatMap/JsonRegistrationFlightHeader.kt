/*
 * Holds a flight's airport IATA codes, departure date and number, all strings.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap

data class JsonRegistrationFlightHeader(
    val departureAirportIata: String,
    val arrivalAirportIata: String,
    val departureDate: String,
    val flightNumber: String
)
