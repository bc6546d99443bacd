/*
 * Two discount forms: a percentage or a fixed amount in rubles.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights;

public enum JsonDiscountType {
    PERCENTAGE,
    RUBLES
}
