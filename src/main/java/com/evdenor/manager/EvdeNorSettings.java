package com.evdenor.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * init must run before any persisted getter or setter, because mPersistenceManager is null until
 * then.
 */
enum EvdeNorSettings implements ContextProvider {
    INSTANCE;

    private Context mContext;
    private PersistenceManager mPersistenceManager;
    /**
     * The tracking id and advertising id exist only in memory and are lost when the process ends.
     */
    private String mExternalDeviceTrackingID;
    private String mAdvertisingID;

    public void init(Context context) {
        this.mContext = context;
        mPersistenceManager = new PersistenceManager(context);
    }

    @Override
    public Map<String, String> provideContext(ContextEvent event) {
        // Only REGISTER and CRASH_REPORT are handled; any other event returns null.
        switch (event) {
            case REGISTER:
                return getRegistrationContext();
            case CRASH_REPORT:
                return getCrashReportContext();
        }

        return null;
    }

    /**
     * Obtain the external device Tracking ID
     *
     * @return reference id
     */
    public String getExternalDeviceTrackingID() {
        return mExternalDeviceTrackingID;
    }

    /**
     * Set the external device Tracking ID
     *
     * @param referenceId reference id
     */
    public void setExternalDeviceTrackingID(String referenceId) {
        mExternalDeviceTrackingID = referenceId;
    }

    /**
     * Obtain the advertisement identifier
     *
     * @return Advertisement ID
     */
    public String getAdvertisingID() {
        return mAdvertisingID;
    }

    /**
     * Set the advertisement identifier
     *
     * @param id Advertisement ID
     */
    public void setAdvertisingID(String id) {
        mAdvertisingID = id;
    }


    /**
     * Enables/Disables stacked notifications
     *
     * @param enabled Set to true to stack the notifications
     */
    public void setNotificationsStacked(boolean enabled) {
        mPersistenceManager.putBoolean("stack_notifications", enabled);
    }

    /**
     * @return Returns the current setting of stacked notifications
     */
    public boolean getNotificationStacked() {
        return mPersistenceManager.getBoolean("stack_notifications");
    }

    /**
     * @return Returns the current notification count
     */
    public int getNotificationCount() {
        return mPersistenceManager.getInt("notification_count");
    }

    /**
     * Set the current notification count
     *
     * @param newCount the new notification count
     */
    public void setNotificationCount(int newCount) {
        mPersistenceManager.putInt("notification_count", newCount);
    }

    /**
     * Used to store the default icon to use with notifications
     *
     * @param iconResourceId Resource ID for the new small icon
     */
    public void setSmallDefaultIcon(int iconResourceId) {
        mPersistenceManager.putInt("small_icon_res", iconResourceId);
    }

    /**
     * @return The resource ID of the current default small icon
     */
    public int getDefaultSmallIcon() {
        return mPersistenceManager.getInt("small_icon_res");
    }

    /**
     * Used to store the default icon to use with notifications
     *
     * @param iconResourceId Resource ID for the new large icon
     */
    public void setDefaultLargeIcon(int iconResourceId) {
        mPersistenceManager.putInt("large_icon_res", iconResourceId);
    }

    /**
     * Get the current large icon resource ID
     *
     * @return int representing the drawable resource ID for the default large icon
     */
    public int getDefaultLargeIcon() {
        return mPersistenceManager.getInt("large_icon_res");
    }

    /**
     * Method to provide if the broadcast receiver is registered
     *
     * @return true if the broadcast receiver is already registered,
     * false otherwise
     */
    public boolean getIsBroadcastRegistered() {
        return mPersistenceManager.getBoolean("broadcast_registered_key");
    }

    /**
     * Stores whether the application's broadcast receiver is registered
     *
     * @param isRegistered Flag indicating that the receiver is registered or not
     */
    public void setIsBroadcastRegistered(boolean isRegistered) {
        mPersistenceManager.putBoolean("broadcast_registered_key", isRegistered);
    }

    private Map<String, String> getRegistrationContext() {
        Map<String, String> params = new HashMap<>();

        // Null or empty ids are omitted. The map may be empty but is never null.
        if(!TextUtils.isEmpty(mAdvertisingID)){
            params.put("adid", mAdvertisingID);
        }

        if(!TextUtils.isEmpty(mExternalDeviceTrackingID)) {
            params.put("edti", mExternalDeviceTrackingID);
        }

        return params;
    }

    /**
     * Crash reports always receive a null context from this provider.
     */
    private Map<String, String> getCrashReportContext() {
        return null;
    }
}
