/*
 * Nine service class values, from promo fares through business and comfort to luggage variants.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights;

/**
 *
 * Type of service class
 */
public enum JsonServiceClassType {
    PROMO_LIGHT,
    PROMO,
    ECONOMY,
    PREMIUM_ECONOMY,
    BUSINESS_LIGHT,
    BUSINESS,
    COMFORT,
    LUGGAGE,
    BAGLESS
}
