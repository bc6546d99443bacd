/*
 * Holds a list of flights and a map from string keys to lists of passenger entries; Java
 * serialization works only if the nested types are serializable.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.status

import java.io.Serializable

data class JsonRegistrationGetStatusResponse(val flights: List<JsonRegistrationFlight>,
                                             val flightsToPassengers: Map<String, List<JsonRegistrationPassengerFlightInfo>>) : Serializable
