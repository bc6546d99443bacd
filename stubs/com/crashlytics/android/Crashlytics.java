/* Stand-in for Crashlytics (com.crashlytics.android), not served by any registry: reports go to the log only. */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
  private static final String TAG = "Crashlytics";

  public static void logException(Throwable throwable) {
    Log.w(TAG, "logException", throwable);
  }

  public static void setBool(String key, boolean value) {
    Log.i(TAG, key + " = " + value);
  }
}
