/* Stand-in for FirebaseAnalytics (the served firebase-analytics is AndroidX-only): screens, events and user
 * properties go to the log only. */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) instance = new FirebaseAnalytics();
    return instance;
  }

  public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
    Log.i(TAG, "screen " + screenName + " (" + screenClass + ")");
  }

  public void logEvent(String name, Bundle params) {
    Log.i(TAG, name + " " + params);
  }

  public void setUserProperty(String name, String value) {
    Log.i(TAG, name + " = " + value);
  }
}
