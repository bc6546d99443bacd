/*
 * Lets a host rebuild the menu and set which item is highlighted.
 */
package pro.bacca.uralairlines.navmenu;

public interface NavigationMenuListener {

    void refresh();
    void setSelectedItemId(Integer selectedItemId);
}
