/*
 * Compound row of a checkbox and a title, inflated into this layout and configured from styled XML
 * attributes. These are the default checked state, the title size in pixels and the title text. A
 * click anywhere on the row toggles the checkbox. The accessors reach the checkbox and title
 * through a lazily built id-to-view cache.
 */
package pro.bacca.uralairlines.utils.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.Styleables;

public final class ToggleButtonView extends ConstraintLayout {

    /**
     * Created on first lookup; keys are boxed view ids.
     */
    private HashMap _$_findViewCache;

    public ToggleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Because this view is passed as the root, the layout is attached as children and the
        // returned view is this row itself.
        View v = View.inflate(context, R.layout.toggle_button_view, this);
        TypedArray ta = null;
        // With no context or theme, ta stays null and every attribute below falls back to its
        // default.
        if (context != null) {
            Resources.Theme theme = context.getTheme();
            if (theme != null) {
                ta = theme.obtainStyledAttributes(attrs, Styleables.Styleable.ToggleButtonView, 0, 0);
            }
        }
        // Reads by index into the ToggleButtonView styleable array: checked state defaults to
        // true, and the title defaults to an empty string.
        boolean isCheckedByDefault = ta != null ? ta.getBoolean(0, true) : true;
        final String titleString = ta != null && ta.getText(2) != null ? ta.getText(2).toString() : "";
        // getDimension yields pixels, so the title size uses the pixel unit; the 20 fallback is
        // also pixels.
        float size = ta != null ? ta.getDimension(1, 20.0f) : 20.0f;
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) _$_findCachedViewById(Styleables.Ids.checkbox);
        appCompatCheckBox.setChecked(isCheckedByDefault);
        RobotoTextView robotoTextView = (RobotoTextView) _$_findCachedViewById(Styleables.Ids.title);
        robotoTextView.setText((CharSequence) titleString);
        ((RobotoTextView) _$_findCachedViewById(Styleables.Ids.title)).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        // Recycled only after the last attribute read; reading ta after this is not allowed.
        if (ta != null) {
            ta.recycle();
        }
        RobotoTextView robotoTextView2 = (RobotoTextView) _$_findCachedViewById(Styleables.Ids.title);
        // Lets links in a Spanned title, set through setText(Spanned), respond to taps.
        robotoTextView2.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener sits on the whole row, so tapping the title or the background flips the
        // checkbox too.
        v.setOnClickListener((OnClickListener) new OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((AppCompatCheckBox) ToggleButtonView.this._$_findCachedViewById(Styleables.Ids.checkbox)).toggle();
            }
        });
    }

    public final void setChecked(boolean isChecked) {
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) _$_findCachedViewById(Styleables.Ids.checkbox);
        appCompatCheckBox.setChecked(isChecked);
    }

    public final boolean isChecked() {
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) _$_findCachedViewById(Styleables.Ids.checkbox);
        return appCompatCheckBox.isChecked();
    }

    public final void setText(String text) {
        RobotoTextView robotoTextView = (RobotoTextView) _$_findCachedViewById(Styleables.Ids.title);
        robotoTextView.setText((CharSequence) text);
    }

    /**
     * Spanned overload keeps styling and link spans; the String overload shows plain text.
     */
    public final void setText(Spanned spanned) {
        RobotoTextView robotoTextView = (RobotoTextView) _$_findCachedViewById(Styleables.Ids.title);
        robotoTextView.setText((CharSequence) spanned);
    }

    public final void setTextColor(int color) {
        ((RobotoTextView) _$_findCachedViewById(Styleables.Ids.title)).setTextColor(color);
    }

    public final CheckBox getToggleButton() {
        return (AppCompatCheckBox) _$_findCachedViewById(Styleables.Ids.checkbox);
    }

    public final TextView getTextView() {
        RobotoTextView robotoTextView = (RobotoTextView) _$_findCachedViewById(Styleables.Ids.title);
        return robotoTextView;
    }

    // Looks up child views by id, caching each result.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // A missing id stores null, which the lookup above treats as a miss, so it is searched
        // again on every call.
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
