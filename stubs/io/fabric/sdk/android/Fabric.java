/* Stand-in for Fabric (io.fabric.sdk.android), not served by any registry: starting a kit does nothing; no network. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
  public static class Kit {}

  public static void with(Context context, Kit... kits) {}
}
