/*
 * Binds the fragment's expandable list view from its layout and clears it again on unbind; a
 * second unbind throws.
 */
package pro.bacca.uralairlines.navmenu;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class NavigationMenuFragment_ViewBinding implements Unbinder {
    private NavigationMenuFragment target;

    public NavigationMenuFragment_ViewBinding(NavigationMenuFragment target, View source) {
        this.target = target;

        // A required lookup: a missing id, or a view that is not an ExpandableListView, throws
        // with 'listView' in the message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.navmenuListView, "field 'listView'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        NavigationMenuFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
    }
}
