/*
 * Callbacks that receive a Context at create, start and stop.
 */
package pro.bacca.uralairlines.utils.lifecycle;

import android.content.Context;

public interface LifecycleListener {
    void onCreate(Context context);

    void onStart(Context context);

    void onStop(Context context);
}
