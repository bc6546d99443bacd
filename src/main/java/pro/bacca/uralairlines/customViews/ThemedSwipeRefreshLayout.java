/*
 * Swipe-to-refresh container that sets its progress indicator colour to the app's red colour
 * resource as soon as it is built from XML attributes.
 */
package pro.bacca.uralairlines.customViews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import pro.bacca.uralairlines.R;

public final class ThemedSwipeRefreshLayout extends SwipeRefreshLayout {
    public ThemedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.color_red);
    }
}
