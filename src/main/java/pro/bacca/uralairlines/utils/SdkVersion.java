/*
 * Reads the device's API level into a local variable.
 */
package pro.bacca.uralairlines.utils;

import android.os.Build;

public class SdkVersion {
  public static void logSdkVersion () {
    int sdkVersion = Build.VERSION.SDK_INT;
  }
}
