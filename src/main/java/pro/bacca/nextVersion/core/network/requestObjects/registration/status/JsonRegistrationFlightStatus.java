/*
 * Four flight registration states: none, opened, closed or unavailable.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.status;

/**
 *
 * Registration status of flight
 */
public enum JsonRegistrationFlightStatus {
    NO_REGISTRATION,
    REGISTRATION_OPENED,
    REGISTRATION_CLOSED,
    REGISTRATION_UNAVAILABLE
}
