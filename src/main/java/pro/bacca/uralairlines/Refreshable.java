/*
 * Single-method callback for asking an object to refresh.
 */
package pro.bacca.uralairlines;

public interface Refreshable {
    void refresh();
}
