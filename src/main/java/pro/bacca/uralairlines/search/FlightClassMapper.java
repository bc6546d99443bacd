/*
 * Collapses service class types into the flight classes used in search filters: the economy and
 * promo variants become ECONOMY, both business variants become BUSINESS, and BAGLESS and LUGGAGE
 * map to themselves.
 */
package pro.bacca.uralairlines.search;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonFlightClass;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClassType;

public class FlightClassMapper {
    public static JsonFlightClass toFlightClass(JsonServiceClassType serviceClassType) {
        switch (serviceClassType)
        {
            case PREMIUM_ECONOMY:
            case ECONOMY:
            case PROMO:
            case PROMO_LIGHT:
                return JsonFlightClass.ECONOMY;
            case BUSINESS:
            case BUSINESS_LIGHT:
                return JsonFlightClass.BUSINESS;
            case BAGLESS:
                return JsonFlightClass.BAGLESS;
            case LUGGAGE:
                return JsonFlightClass.LUGGAGE;
        }
        // Reached by any constant not listed above; a null argument throws NullPointerException at
        // the switch instead.
        return null;
    }
}
