/*
 * Forwards lifecycle callbacks to listeners registered through onDelete, in registration order.
 * After forwarding onStop it drops them all, so listeners must register again for the next cycle.
 */
package pro.bacca.uralairlines.utils.lifecycle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher implements LifecycleListener, LifecycleSource {

    private List<LifecycleListener> listeners = new ArrayList<>();

    @Override
    public void onDelete(LifecycleListener listener) {
        // Duplicates are kept, so a listener added twice is called twice.
        listeners.add(listener);
    }

    @Override
    public void onCreate(Context context) {
        for (LifecycleListener listener : listeners) {
            listener.onCreate(context);
        }
    }

    @Override
    public void onStart(Context context) {
        for (LifecycleListener listener : listeners) {
            listener.onStart(context);
        }
    }

    @Override
    public void onStop(Context context) {
        for (LifecycleListener listener : listeners) {
            listener.onStop(context);
        }
        listeners.clear();
    }
}
