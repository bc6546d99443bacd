/*
 * Request data carrying a booking number, departure and arrival airports, and a serviceData
 * string, all as plain Strings; extends CommonRequest.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.getSeatMap

import pro.bacca.nextVersion.core.network.requestObjects.common.CommonRequest

data class JsonGetSeatMapRequest (val bookingNumber: String,
                                  val departureAirport: String,
                                  val arrivalAirport: String,
                                  val serviceData: String) : CommonRequest()
