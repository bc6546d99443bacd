package pro.bacca.uralairlines.account.auth;

/**
 * EventBus event: the log-in session was closed from outside, so MainActivity restarts the app.
 */
public class AuthContextForceClosedEvent {
}
