/*
 * Four flight class values, mixing cabin classes with luggage options.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights;

public enum JsonFlightClass {
    ECONOMY,
    BUSINESS,
    BAGLESS,
    LUGGAGE
}
