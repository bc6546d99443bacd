/*
 * Attaches MyBoardingPassesFragment's list, empty-message container and refresh layout by id, and
 * detaches them again. The constructor fills the three fields from the inflated root. unbind nulls
 * them and throws if it has already run.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class MyBoardingPassesFragment_ViewBinding implements Unbinder {
    private MyBoardingPassesFragment target;

    public MyBoardingPassesFragment_ViewBinding(MyBoardingPassesFragment target, View source) {
        this.target = target;

        // Each view must exist in source with the named type; otherwise construction fails with a
        // message naming the field.
        target.mBoardingPassesList = Utils.findRequiredViewAsType(source, R.id.my_boarding_passes_listview, "field 'mBoardingPassesList'", ListView.class);
        target.initialMessageContainer = Utils.findRequiredViewAsType(source, R.id.initial_message_container, "field 'initialMessageContainer'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyBoardingPassesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the check above.
        this.target = null;

        target.mBoardingPassesList = null;
        target.initialMessageContainer = null;
        target.refreshLayout = null;
    }
}
