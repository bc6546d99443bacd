/*
 * Defines the value object for loyalty login data that LoyaltyManager and LoyaltyPrefs pass
 * around, with constructor checks and value equality.
 */
package pro.bacca.uralairlines.g.a;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;

/**
 * Immutable snapshot. The constructor requires authToken and evdenorUserId to be both null or both
 * set, and userInfo needs an authToken. EMPTY passes with all three null.
 */
public class LoyaltyState {

    /**
     * Used on logout; when it is written through LoyaltyPrefs, every stored key is removed.
     */
    public static final LoyaltyState EMPTY = new LoyaltyState(null, null, null);

    public final String authToken;
    public final JsonLoyaltyFullInfo userInfo;
    public final String evdenorUserId;

    /**
     * Example: ("t", null, null) fails the first check; (null, info, null) passes it, since both
     * ids are null, and fails the second.
     */
    public LoyaltyState(String authToken, JsonLoyaltyFullInfo userInfo, String evdenorUserId) {
        if ((evdenorUserId == null) != (authToken == null)) {
            throw new IllegalArgumentException("authToken and evdenorUserId must be both null or not null");
        }

        if (userInfo != null && authToken == null) {
            throw new IllegalArgumentException("userInfo is not null but authToken is null");
        }

        this.authToken = authToken;
        this.userInfo = userInfo;
        this.evdenorUserId = evdenorUserId;
    }

    /**
     * Using getClass rather than instanceof means a subclass instance never equals a LoyaltyState;
     * userInfo is compared through its own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoyaltyState that = (LoyaltyState) o;

        if (authToken != null ? !authToken.equals(that.authToken) : that.authToken != null)
            return false;
        if (userInfo != null ? !userInfo.equals(that.userInfo) : that.userInfo != null)
            return false;
        return evdenorUserId != null ? evdenorUserId.equals(that.evdenorUserId) : that.evdenorUserId == null;

    }

    /**
     * Combines the same three fields as equals with the usual 31 multiplier, counting null as 0,
     * so equal states hash alike.
     */
    @Override
    public int hashCode() {
        int result = authToken != null ? authToken.hashCode() : 0;
        result = 31 * result + (userInfo != null ? userInfo.hashCode() : 0);
        result = 31 * result + (evdenorUserId != null ? evdenorUserId.hashCode() : 0);
        return result;
    }
}
