/*
 * A clickable span that hands clicks to its listener through the superclass, while its empty
 * updateDrawState leaves the text paint untouched.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.text.TextPaint;

import pro.bacca.uralairlines.utils.spans.CallbackClickableSpan;
import pro.bacca.uralairlines.utils.spans.SpanClickListener;

public class NoUnderlineSpan extends CallbackClickableSpan {
    public NoUnderlineSpan(SpanClickListener clickListener) {
        super(clickListener);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
