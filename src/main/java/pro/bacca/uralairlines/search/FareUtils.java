/*
 * Gives a fare's discounted cost when it is set and otherwise its base cost, as a long.
 */
package pro.bacca.uralairlines.search;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;

public class FareUtils {
    public static long effectiveCost(JsonTripFare fare) {
        if (fare.getCostWithDiscount() != null) {
            return fare.getCostWithDiscount();
        } else {
            return fare.getCost();
        }
    }
}
