/* Stand-in for Google Analytics: makes trackers that log their hits. The served play-services-analytics 8.4.0
 * can't load beside the play-services 16 parts: it calls the internals of basement 8.4.0 (common.internal.zzx,
 * internal.zzmq, ...), which basement 16.0.1, the one basement the class path can hold, does not have. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
  private static GoogleAnalytics instance;

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) instance = new GoogleAnalytics();
    return instance;
  }

  public Tracker newTracker(String trackingId) {
    return new Tracker(trackingId);
  }
}
