/*
 * Binds the header row's views into a HeaderViewHolder and releases them again. The constructor
 * fills the holder's three fields from the row view, and unbind sets them back to null. unbind can
 * succeed only once per binding.
 */
package pro.bacca.uralairlines.navmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class NavigationMenuAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private NavigationMenuAdapter.HeaderViewHolder target;

    public NavigationMenuAdapter$HeaderViewHolder_ViewBinding(NavigationMenuAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, throws with the field
        // name in the message.
        target.menuItemIcon = Utils.findRequiredViewAsType(source, R.id.menuItemIcon, "field 'menuItemIcon'", ImageView.class);
        target.menuItemText = Utils.findRequiredViewAsType(source, R.id.menuItemText, "field 'menuItemText'", TextView.class);
        target.menuGroupIndicator = Utils.findRequiredViewAsType(source, R.id.menuGroupIndicator, "field 'menuGroupIndicator'", ImageView.class);
    }

    @Override
    public void unbind() {
        NavigationMenuAdapter.HeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind hit the check above and throw
        // instead of silently doing nothing.
        this.target = null;

        target.menuItemIcon = null;
        target.menuItemText = null;
        target.menuGroupIndicator = null;
    }
}
