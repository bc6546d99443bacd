/*
 * Holds typed references to the views of the check-in start layout, so callers reach them without
 * looking each one up by id. It also offers static factories that inflate that layout through
 * Android data binding. The inflate methods pass the layout resource to DataBindingUtil, which
 * builds a concrete subclass whose constructor fills each final field once; callers then read the
 * fields directly.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public abstract class CheckinInitialFragmentBinding extends ViewDataBinding {
    public final TextView checkinTermsLabel;
    public final ImageView image;
    public final Button nextButton;
    public final EditText numberField;
    public final RobotoTextView numberHint;
    public final ProgressBar progressBar;
    public final EditText surnameField;
    public final RobotoTextView surnameHint;
    public final TextView text;
    public final TextView title;
    public final ConstraintLayout webviewButton;

    /**
     * Stores each view passed by the subclass in its final field. localFieldCount goes to
     * ViewDataBinding as the number of observable fields the binding tracks, and the
     * implementation shown passes 0.
     */
    protected CheckinInitialFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                            TextView checkinTermsLabel, ImageView image, Button nextButton, EditText numberField,
                                            RobotoTextView numberHint, ProgressBar progressBar, EditText surnameField,
                                            RobotoTextView surnameHint, TextView text, TextView title, ConstraintLayout webviewButton) {
        super(bindingComponent, root, localFieldCount);
        this.checkinTermsLabel = checkinTermsLabel;
        this.image = image;
        this.nextButton = nextButton;
        this.numberField = numberField;
        this.numberHint = numberHint;
        this.progressBar = progressBar;
        this.surnameField = surnameField;
        this.surnameHint = surnameHint;
        this.text = text;
        this.title = title;
        this.webviewButton = webviewButton;
    }

    /**
     * Uses the process-wide default DataBindingComponent, so any binding adapters supplied through
     * that default apply to this layout.
     */
    public static CheckinInitialFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the returned root has no parent and
     * the caller must add it to a container. The cast holds because DataBindingUtil returns the
     * binding class registered for this layout.
     */
    public static CheckinInitialFragmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return (CheckinInitialFragmentBinding) android.databinding.DataBindingUtil
                .inflate(inflater, R.layout.fragment_checkin_initial, null, false, bindingComponent);
    }
}
