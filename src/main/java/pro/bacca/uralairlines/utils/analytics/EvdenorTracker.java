/*
 * Wraps the EvdeNorManager singleton bound to the application context. It reads the device
 * identifier, links or unlinks a user identifier, and stores a custom value.
 */
package pro.bacca.uralairlines.utils.analytics;

import com.evdenor.manager.EvdeNorManager;

import pro.bacca.uralairlines.App;

/**
 * Обеспечивает тэггирование пользователей для push.io
 */
public class EvdenorTracker {
  public static String getEvdenorDeviceId() {
    return  EvdeNorManager.getInstance(App.getAppContext()).getUUID();
  }

  public static void registerEvdenorUser(String uid) {
    EvdeNorManager evdenorAnalytics = EvdeNorManager.getInstance(App.getAppContext());
    // A null uid clears the registered user id instead of registering one.
    if (uid != null) {
      evdenorAnalytics.registerUserId(uid);
    } else {
      evdenorAnalytics.unregisterUserId();
    }
  }

  public static void setEvdenorIdentifier(String evdenorIdentifier) {
    EvdeNorManager evdenorAnalytics = EvdeNorManager.getInstance(App.getAppContext());
    // The identifier is stored in custom value slot 1.
    evdenorAnalytics.setCustomValue(1, evdenorIdentifier);
  }
}
