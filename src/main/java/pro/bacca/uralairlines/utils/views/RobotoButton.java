/*
 * Sets the shared Roboto typeface on each button it constructs, through the same cache and asset
 * path as RobotoTextView.
 */
package pro.bacca.uralairlines.utils.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** A button in the app's Roboto font. */
public class RobotoButton extends AppCompatButton {

    public RobotoButton(Context context) {
        this(context, null);
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public RobotoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview, the asset font is skipped.
        if (!isInEditMode()) {
            // Keeps a bold or italic style set by the layout; with no typeface, style 0, normal.
            setTypeface(TypefaceCache.load(context, RobotoTextView.FONT), getTypeface() == null ? 0 : getTypeface().getStyle());
        }
    }
}
