/* Stand-in for Google Analytics' Tracker: hits get the current screen name and go to the log; no network. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
  private final String trackingId;
  private String screenName;
  private boolean advertisingIdCollection;

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void enableAdvertisingIdCollection(boolean enabled) {
    advertisingIdCollection = enabled;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public void send(Map<String, String> hit) {
    Map<String, String> params = new HashMap<>(hit);
    params.put("screen", screenName);
    Log.i("GoogleAnalytics", trackingId + (advertisingIdCollection ? " (adid) " : " ") + params);
  }
}
