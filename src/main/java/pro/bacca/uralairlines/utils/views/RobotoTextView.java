/*
 * Loads the Roboto asset through TypefaceCache and sets it on each text view it constructs,
 * keeping the style the layout gave.
 */
package pro.bacca.uralairlines.utils.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A text view in the app's Roboto font (assets/fonts). */
public class RobotoTextView extends AppCompatTextView {

    /**
     * Asset-relative path, which RobotoButton also uses.
     */
    static final String FONT = "fonts/Roboto-Regular.ttf";

    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor preview, which then shows the default face.
        if (!isInEditMode()) {
            setTypeface(TypefaceCache.load(context, FONT), getTypeface() == null ? 0 : getTypeface().getStyle());
        }
    }
}
