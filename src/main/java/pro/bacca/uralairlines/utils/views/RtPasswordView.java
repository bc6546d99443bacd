/*
 * Builds, in code, a horizontal row of a password EditText that takes the spare width and a
 * checkbox. Toggling the checkbox swaps the field between hidden and visible password input and
 * keeps the cursor where it was. Callers read the text through getText, or reach the field itself
 * through getEditText.
 */
package pro.bacca.uralairlines.utils.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import pro.bacca.uralairlines.R;

/**
 * A password field with a "show" switch that reveals the typed text. The layout's android:hint
 * becomes the field's hint.
 */
public class RtPasswordView extends LinearLayout {
    private final EditText editText;

    /**
     * This two-argument constructor is the only one, the one that layout inflation calls.
     */
    public RtPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (attrs != null) {
            // Only a resource reference such as @string is read; a literal hint string yields the
            // default 0, and the field then gets no hint.
            int hint = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
            if (hint != 0) editText.setHint(hint);
        }
        // Width 0 with weight 1 gives the field all the width the checkbox leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        CheckBox show = new CheckBox(context);
        show.setText(R.string.password_show);
        show.setOnCheckedChangeListener((b, checked) -> {
            // The cursor position is saved before the input type changes and put back afterwards;
            // getSelectionEnd is -1 when there is no selection, and Math.max turns that into 0.
            int selection = editText.getSelectionEnd();
            editText.setInputType(InputType.TYPE_CLASS_TEXT | (checked
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            editText.setSelection(Math.max(selection, 0));
        });
        addView(show, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }
}
