/*
 * Holds the auth token that LoyaltyManager gave it on creation; hasAuthToken is false for sessions
 * built while no token is stored, such as after logout.
 */
package pro.bacca.uralairlines.g.a;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoyaltySession {
    private final LoyaltyManager manager;
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final String authToken;

    LoyaltySession(LoyaltyManager manager, String authToken) {
        this.manager = manager;
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public boolean hasAuthToken() {
        return authToken != null;
    }
}
