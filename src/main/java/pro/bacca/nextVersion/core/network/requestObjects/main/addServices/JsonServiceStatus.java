/*
 * Six states, from AVAILABLE through booking and payment to FREE_SERVICE.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices;

/**
 *
 * Status of added service
 */
public enum JsonServiceStatus {
    AVAILABLE,
    BOOKED,
    UNPAID,
    WAITING,
    APPROVED,
    FREE_SERVICE
}
