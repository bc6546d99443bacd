/*
 * Four passenger states: OK, unavailable, data missing or already registered.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.status;

/**
 *
 * Registration status of passenger
 */
public enum JsonRegistrationPassengerStatus {
    OK,
    UNAVAILABLE,
    DATA_MISSING,
    ALREADY_REGISTERED
}
