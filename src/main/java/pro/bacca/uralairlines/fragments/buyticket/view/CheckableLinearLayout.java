/*
 * A LinearLayout that keeps a checked flag and flips it on each click. It reports that flag to its
 * drawables so state selectors can react, and tells one optional listener whenever the flag
 * actually changes.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout
        implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean checked;
    private boolean notifying;

    private OnCheckedChangeListener listener;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // Toggling before the super call means any click listener already sees the new checked
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing: no redraw and no callback.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();

            // The notifying guard blocks re-entry. If the listener calls setChecked itself, that
            // nested change is applied and redrawn but not reported a second time.
            if (listener != null && !notifying) {
                notifying = true;
                listener.onCheckedChanged(this, checked);
                notifying = false;
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to add state_checked.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, CHECKED_STATE_SET);
        }
        return states;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableLinearLayout view, boolean checked);
    }

}
