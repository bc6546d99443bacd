/*
 * Sends one screen view to both Google Analytics and Firebase; Firebase receives gaScreenName as
 * its screen name and fbScreenName as its screen class.
 */
package pro.bacca.uralairlines.utils.analytics;

import android.app.Activity;

/**
 * Сборный пункт для всей аналитики
 */
public class AnalyticsFacade {
  public static void trackScreenView(Activity activity, String gaScreenName,
                                     String fbScreenName) {
    GoogleAnalyticsTracker.trackScreen(gaScreenName);
    FirebaseTracker.setCurrentScreen(activity, gaScreenName, fbScreenName);
  }
}
