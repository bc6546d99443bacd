package com.evdenor.manager;

/**
 * The push part of the app's start, until App is in the build: App extends EvdeNorApplication and,
 * in onCreate, turns location for registration on only when it is granted (never here) and sets the
 * small icon.
 */
public class PushTestApp extends EvdeNorApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        EvdeNorManager.getInstance(this).setUseLocationForRegistration(false);
        EvdeNorManager.getInstance(this).setSmallIcon(android.R.drawable.ic_dialog_info);
    }
}
