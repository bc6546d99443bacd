package pro.bacca.nextVersion.core.network.requestObjects.common;

/**
 *
 * Type of flight passenger
 */
public enum JsonPassengerType {
    /**
     * ordinal() follows this order: ADULT 0, CHILD 1, INFANT 2.
     */
    ADULT,
    CHILD,
    INFANT
}
