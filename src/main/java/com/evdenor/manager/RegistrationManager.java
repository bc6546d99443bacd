/*
 * Finds which push service the device supports, starts device registration with it, and later
 * sends registration or unregistration requests through the request manager. init stores the
 * context, runs detection (Google Play Services first, then an ADM permission check) with the
 * result recorded in EvdeNorConfig, makes this object the request manager's callback and registers
 * the context providers once. scheduleRegistration enqueues the push-service registration job;
 * registerApp and unregisterApp merge the maps from every context provider into a payload, and
 * registerApp sends only when that merge holds a non-empty dt entry. Request outcomes return
 * through onSuccess and onFailure and are passed to the registered listener.
 */
package com.evdenor.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.evdenor.manager.NotificationServiceDiscoveryListener;
import com.evdenor.manager.EvdeNorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

enum RegistrationManager implements RegistrationCallback {
    INSTANCE;

    /**
     * Monitor taken by the delayed registration runnable; it is the class object, so other code
     * locking on RegistrationManager.class contends with it.
     */
    private Object LOCK = RegistrationManager.class;
    private Context mContext;
    private EvdeNorListener mEvdeNorListener;
    private RegistrationRequestManager mRegistrationRequestManager;
    /**
     * Set after the first detection; a later init detects again only if the config holds no
     * service name.
     */
    private boolean mIsNotificationServiceDetected;
    private NotificationServiceDiscoveryListener mNotificationServiceDiscoveryListener;
    private EvdeNorBroadcastReceiver mRetryReceiver;
    /**
     * Filled by registerContextProviders; its order decides which provider wins when two return
     * the same key.
     */
    private List<ContextProvider> mContextProviders = new ArrayList();
    /**
     * Rebuilt from scratch by populateRegistrationData and populateUnregistrationData before each
     * request.
     */
    private HashMap<String, String> mRegistrationContexts = new HashMap<>();
    private HashMap<String, String> mUnregistrationContexts = new HashMap<>();
    /**
     * Keeps at most one delayed registration pending at a time.
     */
    private boolean mIsRegistrationScheduled = false;

    void init(Context context) {
        this.mContext = context;
        EvdeNorConfig.INSTANCE.init(this.mContext);
        // Example: the first init always detects; a later init skips detection while the config
        // still holds GCM or ADM.
        if (TextUtils.isEmpty(EvdeNorConfig.INSTANCE.getNotificationService()) || !this.mIsNotificationServiceDetected) {
            // A discovery listener registered after this call misses the result, since detection
            // reports only from here.
            detectNotificationService();
            this.mIsNotificationServiceDetected = true;
        }
        this.mRegistrationRequestManager = RegistrationRequestManager.getInstance();
        this.mRegistrationRequestManager.initialize(this.mContext);
        this.mRegistrationRequestManager.setListener(this);
        // Providers are added only while the list is empty, so repeated init calls do not add
        // duplicates.
        if (this.mContextProviders.isEmpty()) {
            registerContextProviders();
        }
    }

    public void registerEvdeNorListener(EvdeNorListener evdeNorListener) {
        this.mEvdeNorListener = evdeNorListener;
    }

    public void registerEvdeNorNotificationServiceDiscoveryListener(NotificationServiceDiscoveryListener notificationServiceDiscoveryListener) {
        this.mNotificationServiceDiscoveryListener = notificationServiceDiscoveryListener;
    }

    private void detectNotificationService() {
        Logger.debug("PIORegM dNS Detecting notification service...");
        // -999 marks that the Play Services check never ran, so getNotifServicesErrorReason can
        // leave the GCM code out.
        int gcmResp = -999;
        try {
            // Loading the class first turns a missing Play Services library into
            // ClassNotFoundException before GoogleApiAvailability is used.
            Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
            gcmResp = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.mContext);
            Logger.verbose("PIORegM dNS gcm " + gcmResp);
            // 0 is the Play Services success result; any other result falls through to the ADM
            // check.
            if (gcmResp == 0) {
                Logger.debug("PIORegM dNS Google Play Services found");
                EvdeNorConfig.INSTANCE.setNotificationService("GCM");
                if (this.mNotificationServiceDiscoveryListener != null) {
                    this.mNotificationServiceDiscoveryListener.onServiceDiscovered("GCM");
                    return;
                }
                return;
            }
            Logger.warning("PIORegM dNS Google Play services library not found: " + gcmResp);

        } catch (ClassNotFoundException e) {
            Logger.error("PIORegM dNS Google Play services library not found.");
            Logger.error("PIORegM dNS This library is a required dependency as of EvdeNor SDK 2.11.0");
        }
        Logger.warning("PIORegM dNS Google Play services not found. Trying ADM.");
        try {
            // ADM is chosen when the device defines the ADM receive permission; an undefined
            // permission throws NameNotFoundException.
            this.mContext.getPackageManager().getPermissionInfo("com.amazon.device.messaging.permission.RECEIVE", 0);
            Logger.debug("PIORegM dNS Device has 'com.amazon.device.messaging.permission.RECEIVE' permission defined, using ADM for notification service.");
            EvdeNorConfig.INSTANCE.setNotificationService("ADM");
            if (this.mNotificationServiceDiscoveryListener != null) {
                this.mNotificationServiceDiscoveryListener.onServiceDiscovered("ADM");
            }
        } catch (PackageManager.NameNotFoundException e2) {
            Logger.warning("PIORegM dNS ADM not found.");
            Logger.warning("PIORegM dNS Device supports no known notification services.");
            if (this.mNotificationServiceDiscoveryListener != null) {
                Bundle failedResponse = getNotifServicesErrorReason(gcmResp, 1);
                this.mNotificationServiceDiscoveryListener.onServiceDiscoveryFailed(failedResponse);
            }
        }
    }

    private Bundle getNotifServicesErrorReason(int GCM_result, int ADM_result) {
        Bundle bundle = new Bundle();
        // Example: with no Play Services library the bundle holds only ADM=1; if the library
        // returns 2, it holds GCM=2 and ADM=1.
        if (GCM_result != -999) {
            bundle.putInt("GCM", GCM_result);
        }
        bundle.putInt("ADM", ADM_result);
        return bundle;
    }

    void registerApp() {
        Logger.verbose("PIORegM rA");
        populateRegistrationData();
        Logger.verbose("PIORegM rA data added");
        if (isReadyForRegistration()) {
            Logger.verbose("PIORegM rA ready for registration..");
            Map<String, String> params = new HashMap<>();
            // The payload is built from the contexts just populated; without a dt entry nothing is
            // sent.
            params.put("payload", Utils.toPayload(this.mRegistrationContexts, false));
            params.put("registration_type", "registration");
            this.mRegistrationRequestManager.sendRequest2(params);
            return;
        }
        Logger.warning("PIORegM rA Device token not available");
    }

    void unregisterApp() {
        // Unlike registerApp, this sends even when no provider returned a device token.
        populateUnregistrationData();
        Map<String, String> params = new HashMap<>();
        params.put("payload", Utils.toPayload(this.mUnregistrationContexts, false));
        params.put("registration_type", "unregister");
        this.mRegistrationRequestManager.sendRequest2(params);
    }

    void scheduleRegistration(boolean isRegistration) {
        if (isRegistration) {
            // Location updates are requested only when isRegistration is true; both paths then
            // continue to the same scheduling.
            LocationProvider.INSTANCE.requestLocationUpdates();
        }
        scheduleRegistration();
    }

    private void scheduleRegistration() {
        String projectID = EvdeNorConfig.INSTANCE.getProjectId();
        String notificationService = EvdeNorConfig.INSTANCE.getNotificationService();
        // With ADM and a stored project ID, an ADM unregister intent is started and the method
        // returns without registering; ADM without a project ID, or any other service, goes
        // straight to registration.
        if ("ADM".equals(notificationService)) {
            if (!TextUtils.isEmpty(projectID)) {
                Logger.verbose("PIORegM sR ADM project ID has changed, unregister.");
                Intent register = new Intent("com.amazon.device.messaging.intent.UNREGISTER");
                // An empty broadcast PendingIntent is attached as the app extra.
                PendingIntent i = PendingIntent.getBroadcast(this.mContext, 0, new Intent(), 0);
                register.putExtra("app", i);
                if ("GCM".equals(notificationService)) {
                    register.putExtra("sender", projectID);
                }
                // On API 21 and above the intent is passed through Utils.resolveIntent; a null
                // result logs an error instead of starting a service.
                if (Build.VERSION.SDK_INT >= 21) {
                    register = Utils.resolveIntent(this.mContext, register);
                }
                if (register != null) {
                    try {
                        this.mContext.startService(register);
                        return;
                    } catch (Exception ex) {
                        // Failures to start the service are logged and not rethrown.
                        Logger.error("PIORegM sR " + ex.getMessage());
                        Logger.error("PIORegM sR " + ex.getCause());
                        return;
                    }
                }
                Logger.error("PIORegM sR Unable to unregister from ADM");
                return;
            }
            registerWithNotificationService();
            return;
        }
        registerWithNotificationService();
    }

    protected void scheduleEvdeNorRegistration() {
        Logger.info("PIORegM sPR Scheduling a new registration in 15 seconds");
        // Calls within the 15 seconds collapse into one registration because the flag stays set
        // until the runnable runs. Example: calls at 0, 5 and 10 seconds give a single registerApp
        // at about 15 seconds.
        if (!this.mIsRegistrationScheduled) {
            Logger.info("Registration is now scheduled");
            this.mIsRegistrationScheduled = true;
            // Posted on the main looper, so registerApp runs on the main thread whichever thread
            // scheduled it.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(completeRegistration(), 15000L);
        }
    }

    private Runnable completeRegistration() {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (RegistrationManager.this.LOCK) {
                    // The flag is cleared before registering, so a call arriving during
                    // registerApp can schedule the next round.
                    RegistrationManager.this.mIsRegistrationScheduled = false;
                    RegistrationManager.this.registerApp();
                }
            }
        };
    }

    /**
     * Returns early when detection found no service. Otherwise the retry receiver is registered
     * on the first call only.
     */
    private void registerWithNotificationService() {
        if (TextUtils.isEmpty(EvdeNorConfig.INSTANCE.getNotificationService())) {
            Logger.debug("PIORegM rWNS No supported notification service was detected, skipping registration.");
            return;
        }
        String projectID = EvdeNorConfig.INSTANCE.getProjectId();
        String notificationService = EvdeNorConfig.INSTANCE.getNotificationService();
        Logger.debug("PIORegM rWNS Registering device with '" + notificationService + "' servers...");
        // The retry receiver is created and registered only once; its filter also requires this
        // package's name as a category, so only retry broadcasts carrying it match.
        if (this.mRetryReceiver == null) {
            this.mRetryReceiver = new EvdeNorBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter("com.evdenor.manager.push.intent.RETRY");
            intentFilter.addCategory(this.mContext.getPackageName());
            this.mContext.registerReceiver(this.mRetryReceiver, intentFilter);
        }
        Intent register = null;
        if ("GCM".equalsIgnoreCase(notificationService)) {
            // GCM uses an explicit intent to the registration service with the project ID as
            // sender; any other service uses the ADM register action.
            register = new Intent(this.mContext, PIOGCMRegistrationIntentService.class);
            register.putExtra("sender", projectID);

        } else {
            register = new Intent("com.amazon.device.messaging.intent.REGISTER");
            if (Build.VERSION.SDK_INT >= 21) {
                register = Utils.resolveIntent(this.mContext, register);
            }
        }
        EvdeNorConfig.INSTANCE.setProjectId(projectID);
        if (register != null) {
            PendingIntent i = PendingIntent.getBroadcast(this.mContext, 0, new Intent(), 0);
            register.putExtra("app", i);
            // Whichever intent was built is enqueued as work for PIOGCMRegistrationIntentService
            // under job id 5000; JobIntentService expects one job id per service class.
            JobIntentService.enqueueWork(this.mContext, PIOGCMRegistrationIntentService.class, 5000, register);
            // DeviceContextProvider is initialized here before its UUID is read for the log line.
            DeviceContextProvider.INSTANCE.init(this.mContext);
            Logger.debug("PIORegM rWNS Your EvdeNor Device ID is: " + DeviceContextProvider.INSTANCE.getUUID());
            return;
        }
        Logger.warning("PIORegM rWNS Device supports no known notification services.");
    }

    private boolean isReadyForRegistration() {
        Logger.verbose("PIORegM iRFR");
        String dt = null;
        if (this.mRegistrationContexts != null && this.mRegistrationContexts.containsKey("dt")) {
            dt = this.mRegistrationContexts.get("dt");
        }
        Logger.verbose("PIORegM iRFR dt: " + dt);
        // Example: an empty dt or no dt entry gives false; any non-empty token gives true.
        return (dt == null || TextUtils.isEmpty(dt)) ? false : true;
    }

    void populateRegistrationData() {
        Logger.verbose("PIORegM pRD");
        if (this.mRegistrationContexts != null) {
            // Cleared first so keys from an earlier registration do not carry over; providers
            // later in the list overwrite earlier ones on the same key.
            this.mRegistrationContexts.clear();
        }
        Logger.verbose("PIORegM pRD dumping reg data..");
        for (ContextProvider contextProvider : this.mContextProviders) {
            Map<String, String> context = contextProvider.provideContext(ContextEvent.REGISTER);
            if (context != null) {
                // Each provider's map passes through Utils.sanitize before merging; providers
                // returning null are skipped.
                Utils.sanitize(context);
                this.mRegistrationContexts.putAll(context);
            }
        }
    }

    void populateUnregistrationData() {
        Logger.verbose("PIORegM pUD");
        if (this.mUnregistrationContexts != null) {
            this.mUnregistrationContexts.clear();
        }
        Logger.verbose("PIORegM pUD dumping unreg data..");
        for (ContextProvider contextProvider : this.mContextProviders) {
            // Same merge as for registration but with UNREGISTER as the event; PreferenceManager2,
            // for one, returns null for it.
            Map<String, String> context = contextProvider.provideContext(ContextEvent.UNREGISTER);
            if (context != null) {
                Utils.sanitize(context);
                this.mUnregistrationContexts.putAll(context);
            }
        }
    }

    void registerContextProviders() {
        // Without a context nothing is added, so the list stays empty and the next init tries
        // again.
        if (this.mContext == null) {
            Logger.warning("PIORM rCP Context missing.. call init");
            return;
        }
        // LocationProvider and UserIdManager are initialized with the context before being added;
        // the others are added as they are.
        this.mContextProviders.add(CategoryManager.INSTANCE);
        this.mContextProviders.add(PreferenceManager2.INSTANCE);
        this.mContextProviders.add(DeviceContextProvider.INSTANCE);
        this.mContextProviders.add(EvdeNorSettings.INSTANCE);
        this.mContextProviders.add(EvdeNorConfig.INSTANCE);
        LocationProvider.INSTANCE.init(this.mContext);
        this.mContextProviders.add(LocationProvider.INSTANCE);
        UserIdManager.INSTANCE.init(this.mContext);
        this.mContextProviders.add(UserIdManager.INSTANCE);
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("PIORegM oS Registration Successful. Response: " + response);
        notifyEvdeNorListener(true, null);
    }

    @Override
    public void onFailure(String response) {
        Logger.warning("PIORegM oF Registration error. Reason: " + response);
        notifyEvdeNorListener(false, response);
    }

    /**
     * Without a registered listener the outcome is only logged; success passes no message, failure
     * forwards the response text.
     */
    private void notifyEvdeNorListener(boolean isSuccess, String response) {
        if (this.mEvdeNorListener != null) {
            if (isSuccess) {
                this.mEvdeNorListener.onSuccess();
            } else {
                this.mEvdeNorListener.onFailure(response);
            }
        }
    }
}
