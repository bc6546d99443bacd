package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login;

/**
 *
 * Types of loyalty cards
 */
public enum JsonLoyaltyCardLevelType {
    /**
     * Declared from BLUE to GOLD; compareTo follows this declaration order.
     */
    BLUE,
    SILVER,
    GOLD
}
