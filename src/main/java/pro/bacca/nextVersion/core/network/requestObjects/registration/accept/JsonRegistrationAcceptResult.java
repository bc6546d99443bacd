/*
 * Three outcomes: completed, completed with changes, or seats not available.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.accept;

/**
 *
 * Registration result type
 */
public enum JsonRegistrationAcceptResult {
    REGISTRATION_COMPLETED,
    REGISTERED_WITH_CHANGES,
    SEATS_NOT_AVAILABLE
}
