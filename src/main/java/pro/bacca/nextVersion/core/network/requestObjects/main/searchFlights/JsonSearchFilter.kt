/*
 * Search constraints where direct must always be given, while flight class and both time
 * restrictions may be null.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights

data class JsonSearchFilter(
    val direct: Boolean,
    val flightClass: JsonFlightClass?,
    val originTimeRestriction: JsonTimeRestriction?,
    val returnTimeRestriction: JsonTimeRestriction?
) {}
