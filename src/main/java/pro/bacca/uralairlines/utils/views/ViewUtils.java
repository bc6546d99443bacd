package pro.bacca.uralairlines.utils.views;

import android.content.Context;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** Density-independent pixels to whole screen pixels, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
