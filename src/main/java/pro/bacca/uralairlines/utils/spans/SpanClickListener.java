/*
 * Callback that receives the view whose clickable span was tapped.
 */
package pro.bacca.uralairlines.utils.spans;

import android.view.View;

public interface SpanClickListener {
    void onSpanClicked(View view);
}
