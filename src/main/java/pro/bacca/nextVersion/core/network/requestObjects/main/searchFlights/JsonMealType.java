package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights;

/**
 *
 * Type of provided meal
 */
public enum JsonMealType {
    /**
     * BUSINESS here is a different constant from JsonFlightClass.BUSINESS.
     */
    STANDARD,
    BUSINESS
}
