/*
 * Binds the item row's views into an ItemViewHolder and releases them again. The constructor fills
 * all five fields from the row view, and unbind sets them back to null. unbind can succeed only
 * once per binding.
 */
package pro.bacca.uralairlines.navmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class NavigationMenuAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private NavigationMenuAdapter.ItemViewHolder target;

    public NavigationMenuAdapter$ItemViewHolder_ViewBinding(NavigationMenuAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.menuItemIcon = Utils.findRequiredViewAsType(source, R.id.menuItemIcon, "field 'menuItemIcon'", ImageView.class);
        target.menuItemText = Utils.findRequiredViewAsType(source, R.id.menuItemText, "field 'menuItemText'", TextView.class);
        // The layout and the divider are bound as plain Views, so no type check applies to them,
        // but a missing id still throws.
        target.menuItemLayout = Utils.findRequiredView(source, R.id.navMenuItemLayout, "field 'menuItemLayout'");
        target.divider = Utils.findRequiredView(source, R.id.navigation_item_divider, "field 'divider'");
        target.badgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'badgeView'", TextView.class);
    }

    @Override
    public void unbind() {
        NavigationMenuAdapter.ItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind throws instead of silently doing nothing.
        this.target = null;

        target.menuItemIcon = null;
        target.menuItemText = null;
        target.menuItemLayout = null;
        target.divider = null;
        target.badgeView = null;
    }
}
