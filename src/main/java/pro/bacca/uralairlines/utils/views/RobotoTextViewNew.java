/*
 * The same view as RobotoTextView under another type; only its one- and two-argument constructors
 * pass through.
 */
package pro.bacca.uralairlines.utils.views;

import android.content.Context;
import android.util.AttributeSet;

public class RobotoTextViewNew extends RobotoTextView {

    public RobotoTextViewNew(Context context) {
        super(context);
    }

    public RobotoTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
