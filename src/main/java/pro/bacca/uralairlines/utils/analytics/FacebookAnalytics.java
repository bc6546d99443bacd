/*
 * Activates Facebook app-event logging for the application passed in.
 */
package pro.bacca.uralairlines.utils.analytics;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

public class FacebookAnalytics {
  public static void activateFacebook(Application application) {
    if ("prod".equals("prod")) {
      AppEventsLogger.activateApp(application);
    }
  }
}
