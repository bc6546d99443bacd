/*
 * Refreshable host that exposes its navigation menu listener.
 */
package pro.bacca.uralairlines;

import pro.bacca.uralairlines.navmenu.NavigationMenuListener;

public interface NavigationMenuHost extends Refreshable {
    NavigationMenuListener getNavigationMenu();
}
