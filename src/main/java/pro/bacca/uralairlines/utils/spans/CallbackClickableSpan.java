/*
 * Clickable text span that forwards clicks to a SpanClickListener and does nothing when the
 * listener is null.
 */
package pro.bacca.uralairlines.utils.spans;

import android.text.style.ClickableSpan;
import android.view.View;

public class CallbackClickableSpan extends ClickableSpan {

    private SpanClickListener listener;

    public CallbackClickableSpan(SpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClicked(widget);
        }
    }
}
