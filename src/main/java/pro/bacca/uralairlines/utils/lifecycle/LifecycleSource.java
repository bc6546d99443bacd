/*
 * Hook through which a listener is handed to a lifecycle source.
 */
package pro.bacca.uralairlines.utils.lifecycle;

public interface LifecycleSource {
    void onDelete(LifecycleListener listener);
}
