package com.evdenor.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * manager will be responsible managing the user id registered.
 *
 */
enum UserIdManager implements ContextProvider {
    INSTANCE();

    private MessageCenterManager mMessageCenterManager;
    private PersistenceManager mPersistenceManager;

    /**
     * Until this runs, setters do nothing and getters return null.
     */
    void init(Context context) {
        mPersistenceManager = new PersistenceManager(context);
        mMessageCenterManager = MessageCenterManager.getInstance(context);
    }

    @Override
    public Map<String, String> provideContext(final ContextEvent contextEvent) {
        // Only EVENT and REGISTER supply context. Any other event yields null.
        switch (contextEvent) {
            case EVENT:
                return getEventContext();
            case REGISTER:
                return getRegistrationContext();
            default:
                return null;
        }
    }

    /**
     * "usr" maps to null when no user id is stored or init has not run.
     */
    private Map<String, String> getRegistrationContext() {
        final Map<String, String> contextData = new HashMap<>();

        // always add registered user id
        contextData.put("usr", getRegisteredUserId());

        return contextData;
    }

    private Map<String, String> getEventContext() {
        final Map<String, String> contextData = new HashMap<>();

        // always add registered user id
        contextData.put("usr", getRegisteredUserId());

        return contextData;
    }

    /**
     * Register user id associated with the device.
     *
     * @param userId
     */
    public void registerUserId(String userId) {
        // The message center is notified even if nothing could be stored.
        if (mPersistenceManager != null) {
            mPersistenceManager.putString("user_id", userId);
        }

        if (mMessageCenterManager != null) {
            mMessageCenterManager.onUserIdChanged();
        }
    }

    /**
     * Unregister user id associated.
     *
     */
    public void unregisterUserId() {
        if (mPersistenceManager != null) {
            // Stores null under "user_id" instead of removing the key.
            mPersistenceManager.putString("user_id", (String) null);
        }

        if (mMessageCenterManager != null) {
            mMessageCenterManager.onUserIdChanged();
        }
    }

    /**
     * Get registered user id.
     *
     * @return Current User id associated with device.
     */
    public String getRegisteredUserId() {
        return mPersistenceManager != null ? mPersistenceManager.getString("user_id") : null;
    }

    /**
     * Get verified user id.
     *
     * @return Verified user id associated with device.
     */
    public String getVerifiedUserId() {
        // The verified id has its own key. Registering or unregistering a user id leaves it
        // untouched.
        return mPersistenceManager != null ? mPersistenceManager.getString("pio_verified_user_id") : null;
    }

    /**
     * Set User id - if verified.
     *
     * @param userId Verified user id.
     */
    public void setVerifiedUserId(String userId) {
        if (mPersistenceManager != null) {
            mPersistenceManager.putString("pio_verified_user_id", userId);
        }
    }
}
