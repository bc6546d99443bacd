/*
 * Builds the string maps of device facts that are attached to outgoing requests, one map per
 * ContextEvent. It also keeps the device token, device id, install time, back-off time and last
 * version code in PersistenceManager. It is a single enum instance, so init must run first to
 * supply the Context and the store that the other methods read; until then the map builders return
 * null. provideContext picks the builder for the event. Every builder calls getUUID, which creates
 * and persists the id on first use.
 */
package com.evdenor.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 *
 * Provides Device specific context params
 */
enum DeviceContextProvider implements ContextProvider {
    /**
     * The only instance; EngagementManager adds it as a context provider after EvdeNorConfig, so
     * its values win on a key clash.
     */
    INSTANCE;

    /** Context for accessing the application settings */
    private Context mContext;

    private PersistenceManager mPersistenceManager;



    /**
     * Divisor for the disk space methods. Integer division drops the remainder, so 3,670,016 bytes
     * reports as 3 MB.
     */
    private final int ONE_MB_IN_BYTES = 1048576;

    /**
     * Must run before any other call: it stores the Context and builds the PersistenceManager that
     * the token, id and timestamp methods read. A later call replaces both.
     */
    public void init(Context context) {
        this.mContext = context;
        mPersistenceManager = new PersistenceManager(context);
    }

    @Override
    public Map<String, String> provideContext(ContextEvent event) {
        // Each event has its own builder. An event not matched here falls through to null, and
        // EngagementManager skips null maps when merging.
        switch (event) {
            case REGISTER:
                return getRegistrationContext();
            case UNREGISTER:
                return getUnregistrationContext();
            case ENGAGEMENT:
                return getEngagementContext();
            case CONVERSION:
                return getConversionContext();
            case CRASH_REPORT:
                return getCrashReportContext();
        }
        return null;
    }

    /**
     * Gives the fullest device description: token, id, install time, app version, network
     * operator, locale, hardware, display metrics and time zone, plus pmr when the permission
     * string is non-empty.
     */
    private Map<String, String> getRegistrationContext() {
        if (mContext == null) {
            Logger.warning("PIODP gRC Context missing.. call init");
            return null;
        }
        TimeZone deviceTimeZone = null;
        deviceTimeZone = TimeZone.getDefault();
        Map<String, String> ret = new HashMap<>();

        // Device Token
        ret.put("dt", getDeviceToken());
        // Device id
        ret.put("di", getUUID());

        // Installed at
        ret.put("ins", getInstalledAt() + "");
        // App version
        try {
            // A missing package leaves appv out of the map instead of failing the whole
            // registration context.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            ret.put("appv", info.versionName);
        } catch (PackageManager.NameNotFoundException ne) {
            ne.printStackTrace();
        }

        // Carrier name - cr
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The value under cr comes from getNetworkOperator, which is the operator's numeric code,
        // not a display name.
        ret.put("cr", tm.getNetworkOperator());

        // Locale
        ret.put("l", Locale.getDefault().toString());
        // Manufacturer
        ret.put("mf", Build.MANUFACTURER);
        // Device model name
        ret.put("mod", Build.MODEL);
        // OS version
        ret.put("osv", String.valueOf(Build.VERSION.SDK_INT));

        // Device dimensions
        ret.put("w", String.valueOf(mContext.getResources().getDisplayMetrics().widthPixels));
        ret.put("h", String.valueOf(mContext.getResources().getDisplayMetrics().heightPixels));
        ret.put("d", String.valueOf(mContext.getResources().getDisplayMetrics().density));
        
         // Time zone
        if (deviceTimeZone != null) {
            // utc is the zone's offset at the current moment in whole seconds, daylight saving
            // included; an offset of 19,800,000 ms is sent as 19800.
            ret.put("tzw", deviceTimeZone.getID());
            // UTC in seconds
            ret.put("utc", String.valueOf(deviceTimeZone.getOffset(new Date().getTime()) / 1000));
        }

        // pmr carries the braced list of enabled permission names built by getPermissions.
        String pmr = this.getPermissions();
        if (!TextUtils.isEmpty(pmr)) {
            ret.put("pmr", pmr);
        }
        return ret;
    }

    /**
     * Crash reports use long key names instead of the short ones in the registration map, and add
     * a root check and disk figures in MB.
     */
    private Map<String, String> getCrashReportContext() {
        if (mContext == null) {
            Logger.warning("PIODP gUC Context missing.. call init");
            return null;
        }
        Map<String, String> ret = new HashMap<>();

        // Device id
        ret.put("deviceId", getUUID());

        // Api level
        ret.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        // jailbroken-rooted
        ret.put("jailbroken-rooted", Boolean.toString(isRooted()));
        // model name
        ret.put("model", Build.MODEL);
        // Available disk space freeDiskSpace
        ret.put("freeDiskSpace", String.valueOf(getFreeDiskSpace(mContext)));
        // Total disk space sent as availableDiskSpace
        ret.put("availableDiskSpace", String.valueOf(getTotalDiskSpace(mContext)));
        try {
            // App version
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            ret.put("appVer", info.versionName);
        } catch (PackageManager.NameNotFoundException ne) {
            ne.printStackTrace();
        }

        return ret;
    }

    /**
     * Unregistration sends only the token and the device id, under the same dt and di keys that
     * registration uses.
     */
    private Map<String, String> getUnregistrationContext() {
        if (mContext == null) {
            Logger.warning("PIODP gUC Context missing.. call init");
            return null;
        }
        Map<String, String> ret = new HashMap<>();

        // Device Token
        ret.put("dt", getDeviceToken());

        // Device id
        ret.put("di", getUUID());
        return ret;
    }

    private Map<String, String> getEngagementContext() {
        if (mContext == null) {
            Logger.warning("PIODP gEC Context missing.. call init");
            return null;
        }
        Map<String, String> ret = new HashMap<>();

        // Device id
        ret.put("di", getUUID());
        return ret;
    }

    private Map<String, String> getConversionContext() {
        if (mContext == null) {
            Logger.warning("PIODP gEC Context missing.. call init");
            return null;
        }
        Map<String, String> ret = new HashMap<>();

        // Device id
        ret.put("device_id", getUUID());
        // Both device_id and di carry the same id: the first getUUID call creates and stores it if
        // needed, so the second call reads it back.
        ret.put("di", getUUID());
        return ret;
    }

    /**
     * Returns whatever setDeviceToken last stored under registration_key.
     */
    public String getDeviceToken() {
        Logger.debug("PIODP gDT Device token: " + mPersistenceManager.getString("registration_key"));
        return mPersistenceManager.getString("registration_key");
    }

    protected void setDeviceToken(String deviceToken) {
        mPersistenceManager.putString("registration_key", deviceToken);
    }

    /**
     * Synchronized so two threads can't both see an empty id and persist different ones. When no
     * id exists, it creates a random UUID and stores it together with a fresh install time, so the
     * two values start out together.
     */
    public synchronized String getUUID() {
        String uuid;
        uuid = mPersistenceManager.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = createUUID();
            long installedAt = createInstalledAt();
            mPersistenceManager.putString("uuid", uuid);
            mPersistenceManager.putLong("installed_at", installedAt);
        }
        Logger.debug("PIODP gU Device Id: " + uuid);
        return uuid;
    }

    private String createUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Install time in Unix seconds, where a stored 0 counts as unset. In that case it first
     * creates the id if it is missing, so a later getUUID won't overwrite the time it stores here.
     */
    public long getInstalledAt() {
        long installAt = mPersistenceManager.getLong("installed_at");
        if (installAt == 0L) {
            if (TextUtils.isEmpty(mPersistenceManager.getString("uuid"))) {
                String uuid;
                uuid = createUUID();
                mPersistenceManager.putString("uuid", uuid);
            }
            installAt = createInstalledAt();
            mPersistenceManager.putLong("installed_at", installAt);
        }
        return installAt;
    }

    private long createInstalledAt() {
        // The millisecond clock is divided down to seconds with truncation, so 5,500 ms becomes 5.
        return System.currentTimeMillis()/1000L;
    }

    protected void setBackOffTime(long time) {
        mPersistenceManager.putLong("retry_backoff_time", time);
    }

    /**
     * The stored long is autoboxed to Long on return.
     */
    protected Long getBackOffTime() {
        return mPersistenceManager.getLong("retry_backoff_time");
    }

    protected void setLastVersionCode(int current) {
        mPersistenceManager.putInt("last_version", current);
    }

    protected int getLastVersionCode() {
        return mPersistenceManager.getInt("last_version");
    }

    /**
     * @param context The context of the application.
     * @return free disk space(in MB) for internal storage of the device.
     */
    long getFreeDiskSpace(Context context) {
        long freeSpace;
        // Measures the partition that holds the app's private files directory.
        StatFs stats = new StatFs(context.getFilesDir().getAbsolutePath());
        // getAvailableBytes needs API 18. Older levels multiply block size by available block
        // count, casting each to long first so a large partition can't overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //noinspection deprecation
            freeSpace = stats.getAvailableBytes();
        } else {
            freeSpace = (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
        }
        return freeSpace / ONE_MB_IN_BYTES;
    }

    long getTotalDiskSpace(Context context) {
        long totalSpace;
        StatFs stats = new StatFs(context.getFilesDir().getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //noinspection deprecation
            totalSpace = stats.getTotalBytes();
        } else {
            // Same pre-API-18 path as the free space method, using the total block count instead
            // of the available one.
            totalSpace = (long) stats.getBlockSize() * (long) stats.getBlockCount();
        }
        return totalSpace / ONE_MB_IN_BYTES;
    }

    /**
     * Returns true at the first positive of three checks: build tags containing test-keys, a
     * Superuser.apk file under /system/app, or a which su command that exits with status 0.
     */
    private boolean isRooted() {
        boolean retVal = false;

        if(android.os.Build.TAGS!=null && android.os.Build.TAGS.contains("test-keys")){
            retVal=true;
            return retVal;
        }
        try{
            File file = new File("/system/app/Superuser.apk");
            if(file.exists()){
                retVal=true;
                return retVal;
            }
        }
        catch (Exception e){
            Logger.verbose("PIODP iR " + e.getMessage());
        }

        // The || short-circuits, so each later command runs only when the earlier ones fail.
        retVal = canExecuteCommand("/system/xbin/which su")
                || canExecuteCommand("/system/bin/which su") ||canExecuteCommand("which su");

        return retVal;
    }

    /**
     * Returns true when the process starts and exits with status 0. The output is never read.
     */
    private boolean canExecuteCommand(String command){
        boolean executedSuccessfully;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            executedSuccessfully = process.waitFor() == 0;
        } catch (Exception e) {
            //throws if unsuccessfully
            executedSuccessfully = false;
        } finally {
            // Destroying the process in finally releases it whether waitFor returned or threw.
            if (process != null) {
                process.destroy();
            }
        }

        return executedSuccessfully;
    }

    /**
     * This method will check location, push notification
     * permissions and return their status for pmr.
     * @return permissions
     */
    String getPermissions() {

        // Names are added in a fixed order: updates first, then alerts and locations_bg when their
        // checks pass.
        List<String> permissions = new ArrayList<>();
        // alerts -> notifications permission
        // locations -> location permission
        // updates -> by default enabled
        permissions.add("updates");
        if (isPushNotificationEnabled())
            permissions.add("alerts");
        if (isLocationEnabled())
            permissions.add("locations_bg");
        if (!permissions.isEmpty())
            return "{" + Utils.join(permissions) + "}";
        else
            return null;
    }

    /**
     * This will check both fine and coarse location permissions
     * @return true if either of them is allowed
     */
    boolean isLocationEnabled() {
        // Without a context, location is reported as enabled instead of being checked.
        if (mContext == null) {
            Logger.verbose("Context is null. Call init() first");
            return true;
        }
        // Either grant is enough, so coarse-only access still counts as enabled.
        return (Utils.hasPermission(mContext, LocationPermission.LOCATION_COARSE)
                || Utils.hasPermission(mContext, LocationPermission.LOCATION_FINE));
    }

    /**
     * This method uses NotificationManagerCompat to check push
     * notification permission
     * @return true if notifications are enabled or the status is unknown
     */
    boolean isPushNotificationEnabled() {

        // without a context, treat as enabled
        if (mContext == null) {
            Logger.verbose("Context is null. Call init() first");
            return true;
        }
        // use notification compat class to check for permission
        boolean enabled = true;
        // Any exception from the support library leaves enabled at its default of true.
        try {
            android.support.v4.app.NotificationManagerCompat notificationManager =
                    android.support.v4.app.NotificationManagerCompat.from(mContext);
            enabled = notificationManager.areNotificationsEnabled();
        } catch (Exception ex) {
            Logger.verbose("Could not retrieve notification permission status: " + ex.getMessage());
        }

        return enabled;
    }
}
