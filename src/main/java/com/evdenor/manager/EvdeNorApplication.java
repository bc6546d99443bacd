/*
 * Application subclass that stores itself in a static field on creation and registers the shared
 * activity lifecycle tracker, so activity states are recorded from app start.
 */
package com.evdenor.manager;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@Deprecated
public class EvdeNorApplication extends Application {

	private static EvdeNorApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
	    registerActivityLifecycleTracker();

    }

	private void registerActivityLifecycleTracker() {
		ActivityLifecycleTracker.INSTANCE.registerActivityLifecycleCallbacks(this);
	}
}
