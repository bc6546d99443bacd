/*
 * Tracks the newest lifecycle state of each of the app's activities so the app can be reported
 * open or closed, and tracks app-open events when a launcher-started activity resumes. The single
 * enum instance is registered with the Application once. Each callback then overwrites that
 * activity's map entry, keyed by component name, with its newest state, skipping the excluded
 * activity classes. getCurrentAppStatus reads the shared map. onActivityResumed passes the
 * activity to checkIAMDisplayability, which inspects the launch intent and tracks one of three
 * events through EvdeNorManager.
 */
package com.evdenor.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles activity lifecycle callbacks to track app status and open Trigger events
 */
enum ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The only instance; it is also the callback object handed to the Application, so the
     * callbacks and status queries share one map.
     */
    INSTANCE;

    /**
     * Keyed by ComponentName, so two live instances of the same activity class share one entry and
     * the latest callback wins; the concurrent map lets status reads run alongside callback
     * writes.
     */
    private ConcurrentHashMap<ComponentName, ActivityStatus> mActivityStatusMap;
    private boolean mIsRegisteredForCallbacks; //Prevents registering the callbacks more than once
    private List<Class> mExcludedActivities; //List of activities which should not be counted in app status (PIO activities)

    /**
     * Runs once when the enum is first used; the exclusion list is matched by exact class, so a
     * subclass of an excluded activity is still counted.
     */
    ActivityLifecycleTracker() {
        Logger.verbose("PIOALM init ");
        if (mActivityStatusMap == null) {
            mActivityStatusMap = new ConcurrentHashMap<>();
        }
        mIsRegisteredForCallbacks = false;
        mExcludedActivities = new ArrayList<>();
        mExcludedActivities.add(EvdeNorActivityLauncher.class);
        mExcludedActivities.add(PIOPermissionsActivity.class);
        mExcludedActivities.add(PIORsysLinkReceiverActivity.class);
    }

    /**
     * The synchronized flag check lets repeated calls register only once; a second registration
     * would deliver every callback twice, and each resume would then track its app-open event
     * twice.
     */
    synchronized void registerActivityLifecycleCallbacks(Application application) {
        if (!mIsRegisteredForCallbacks) {
            mIsRegisteredForCallbacks = true;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.verbose("PIOALM oAC " + activity.getComponentName());
        // Excluded activities leave no entry at all, so they never affect getCurrentAppStatus.
        if (mExcludedActivities != null && mExcludedActivities.contains(activity.getClass())) {
            Logger.verbose("PIOALM oAC Not counting PIO Activity " + activity.getComponentName());
            return;
        }
        mActivityStatusMap.put(activity.getComponentName(), ActivityStatus.CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.verbose("PIOALM oAStr " + activity.getComponentName());
        if (mExcludedActivities != null && mExcludedActivities.contains(activity.getClass())) {
            Logger.verbose("PIOALM oAStr Not counting PIO Activity " + activity.getComponentName());
            return;
        }
        mActivityStatusMap.put(activity.getComponentName(), ActivityStatus.STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.verbose("PIOALM oAR " + activity.getComponentName());
        if (mExcludedActivities != null && mExcludedActivities.contains(activity.getClass())) {
            Logger.verbose("PIOALM oAR Not counting PIO Activity " + activity.getComponentName());
            return;
        }
        mActivityStatusMap.put(activity.getComponentName(), ActivityStatus.RESUMED);
        // Runs on every resume of a counted activity, not only the first launch, and only after
        // the RESUMED state is stored; excluded activities return earlier and never trigger an
        // app-open event.
        checkIAMDisplayability(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

        Logger.verbose("PIOALM oAP " + activity.getComponentName());

        if (mExcludedActivities != null && mExcludedActivities.contains(activity.getClass())) {
            Logger.verbose("PIOALM oAP Not counting PIO Activity " + activity.getComponentName());
            return;
        }

        // PAUSED does not count as open, so a paused activity alone leaves the app CLOSED.
        mActivityStatusMap.put(activity.getComponentName(), ActivityStatus.PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {

        Logger.verbose("PIOALM oAStp " + activity.getComponentName());
        if (mExcludedActivities != null && mExcludedActivities.contains(activity.getClass())) {
            Logger.verbose("PIOALM oAStp Not counting PIO Activity " + activity.getComponentName());
            return;
        }

        mActivityStatusMap.put(activity.getComponentName(), ActivityStatus.STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.verbose("PIOALM oASIS " + activity.getComponentName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.verbose("PIOALM oAD " + activity.getComponentName());
        if (mExcludedActivities != null && mExcludedActivities.contains(activity.getClass())) {
            Logger.verbose("PIOALM oAD Not counting PIO Activity " + activity.getComponentName());
            return;
        }
        // Destroyed activities keep their entry with DESTROYED rather than being removed; they
        // simply stop counting as open.
        mActivityStatusMap.put(activity.getComponentName(), ActivityStatus.DESTROYED);
    }


    /**
     * OPEN if any tracked component is CREATED, STARTED or RESUMED. Example: A STOPPED and B
     * RESUMED gives OPEN; A STOPPED and B DESTROYED gives CLOSED; an empty map gives CLOSED.
     */
    AppStatus getCurrentAppStatus() {
        if (mActivityStatusMap != null &&
                (mActivityStatusMap.containsValue(ActivityStatus.CREATED) ||
                        mActivityStatusMap.containsValue(ActivityStatus.STARTED) ||
                        mActivityStatusMap.containsValue(ActivityStatus.RESUMED))) {
            return AppStatus.OPEN;
        } else {
            return AppStatus.CLOSED;
        }
    }

    /* Check the intent with which the activity was launched.
        If it is a launcher activity, then the app is opened explicitly, fire App Open trigger.
        Push and deep link launches fire their own App Open triggers instead. */
    private void checkIAMDisplayability(Activity activity) {
        Logger.verbose("PIOALM cIAMD activity: " + activity.getComponentName());
        Intent intent = activity.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            Set<String> categories = intent.getCategories();
            Logger.verbose("PIOALM cIAMD action: " + action);
            //If Activity is launched explicitly, send Explicit App Open Trigger
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(Intent.ACTION_MAIN) && categories != null && !categories.isEmpty() && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Logger.verbose("PIOALM cIAMD extras not null");
                    // A non-empty launch source ends the method before the explicit event.
                    // Example: "deeplink" tracks only $DeepLinkAppOpen, while any unmatched value
                    // such as "other" tracks no event at all.
                    if (extras.containsKey("evdeNorLaunchSource")) {
                        String source = extras.getString("evdeNorLaunchSource");
                        Logger.verbose("PIOALM cIAMD source: " + source);
                        if (!TextUtils.isEmpty(source)) {
                            Logger.verbose("PIOALM cIAMD source: " + source + ", const: pushNotification");
                            if (source.equals("pushNotification")) {
                                EvdeNorManager.getInstance(activity.getApplicationContext()).trackEvent("$PushAppOpen");
                            } else if (source.equals("deeplink")) {
                                EvdeNorManager.getInstance(activity.getApplicationContext()).trackEvent("$DeepLinkAppOpen");
                            }
                            return;
                        }
                    }
                }
                // Reached when the extras are null, the source key is absent, or its value is
                // empty.
                EvdeNorManager.getInstance(activity.getApplicationContext()).trackEvent("$ExplicitAppOpen");
            }
        }
    }

    /**
     * Only membership among the map's values is checked, so the order of these constants has no
     * effect.
     */
    private enum ActivityStatus {
        CREATED,
        STARTED,
        RESUMED,
        STOPPED,
        PAUSED,
        DESTROYED
    }

    enum AppStatus {
        OPEN,
        CLOSED
    }
}
