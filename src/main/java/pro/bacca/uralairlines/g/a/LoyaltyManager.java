/*
 * Holds the signed-in loyalty state and the current session, backed by LoyaltyPrefs. State is
 * loaded lazily and replaced on every write. The session is built on demand from the stored auth
 * token and dropped on logout, with lock guarding session changes.
 */
package pro.bacca.uralairlines.g.a;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;

public class LoyaltyManager {

    private static LoyaltyManager instance;

    public static synchronized LoyaltyManager getInstance() {
        if (instance == null) {
            instance = new LoyaltyManager();
        }
        return instance;
    }

    /**
     * When this is <code>null</code> session is invalidated.
     */
    private LoyaltySession session;

    private final Object lock = new Object();

    private LoyaltyState state;

    /**
     * Instantiates a new loyalty manager.
     */
    private LoyaltyManager() {

    }

    private LoyaltyPrefs getPrefs() {
        return LoyaltyPrefs.getInstance();
    }

    /**
     * Reads prefs only on first use; afterwards the field serves reads until a write replaces it.
     */
    private LoyaltyState getState() {
        if (state == null) {
            state = LoyaltyPrefs.getInstance().getState();
        }

        return state;
    }

    public JsonLoyaltyFullInfo getUserInfo() {
        return getState().userInfo;
    }

    /**
     * The fast path reads the field without locking; the locked path checks again so that only one
     * session is built. After logout the rebuilt session has a null token.
     */
    public LoyaltySession getSession() {
        LoyaltySession session = this.session;
        if (session != null) {
            return session;
        }

        synchronized (lock) {
            if (this.session == null) {
                state = getPrefs().getState();
                this.session = createSession(state.authToken);
            }

            return this.session;
        }
    }

    private LoyaltySession createSession(String authToken) {
        session = new LoyaltySession(this, authToken);
        return session;
    }

    /**
     * Keeps the stored token and user id; LoyaltyState throws if userInfo is non-null while no
     * token is stored.
     */
    public void setUserInfo(JsonLoyaltyFullInfo userInfo) {
        LoyaltyState current = getPrefs().getState();
        LoyaltyState newState = new LoyaltyState(current.authToken,  userInfo, current.evdenorUserId);
        getPrefs().setState(newState);
        this.state = newState;
	}

    /**
     * Both arguments must be null or both set, or LoyaltyState throws before anything is saved;
     * existing userInfo carries over.
     */
    public void login(String authToken, String evdenorUserId) {
        synchronized (lock) {
            LoyaltyState current = getPrefs().getState();
            LoyaltyState newState = new LoyaltyState(authToken,  current.userInfo, evdenorUserId);
            getPrefs().setState(newState);
            this.state = newState;

            createSession(authToken);
        }
    }

    public String getAuthToken() {
        return getState().authToken;
	}

    public String getEvdenorUserId() {
        return getState().evdenorUserId;
    }

    public void logout() {
        synchronized (lock) {
            this.session = null;
            this.state  = LoyaltyState.EMPTY;
            getPrefs().setState(state);
        }
    }


}
