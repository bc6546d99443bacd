/*
 * Exposes the views of the help desk form as final fields and inflates that layout through Android
 * data binding. The form holds text input layouts with their edit texts, a message box, a divider,
 * a toggle, a send button and a progress bar. The static inflate methods pass the layout id to
 * DataBindingUtil, which builds the concrete subclass. Its constructor assigns every field once,
 * after which callers read them directly. Unlike the check-in binding, these factories take a
 * parent and an attach flag.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.ToggleButtonView;

public abstract class HelpDeskFragmentBinding extends ViewDataBinding {
    public final ImageView categoryImage;
    public final TextInputEditText categoryText;
    public final TextInputLayout categoryView;
    public final View divider;
    public final TextInputEditText emailText;
    public final TextInputLayout emailView;
    public final TextInputEditText initialsText;
    public final TextInputLayout initialsView;
    public final EditText messageView;
    public final ContentLoadingProgressBar progressBar;
    public final Button sendButton;
    public final ToggleButtonView toggleButton;
    public final ImageView typeImage;
    public final TextInputEditText typeText;
    public final TextInputLayout typeView;

    /**
     * The parameters follow alphabetical field order, from categoryImage first to typeView last,
     * not layout order. The subclass must pass views in exactly this order: several parameters
     * share a type, such as the four TextInputEditTexts, so a swapped argument would still compile
     * but put the wrong view in the field.
     */
    protected HelpDeskFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                      ImageView categoryImage, TextInputEditText categoryText, TextInputLayout categoryView,
                                      View divider, TextInputEditText emailText, TextInputLayout emailView,
                                      TextInputEditText initialsText, TextInputLayout initialsView, EditText messageView,
                                      ContentLoadingProgressBar progressBar, Button sendButton, ToggleButtonView toggleButton,
                                      ImageView typeImage, TextInputEditText typeText, TextInputLayout typeView) {
        super(bindingComponent, root, localFieldCount);
        this.categoryImage = categoryImage;
        this.categoryText = categoryText;
        this.categoryView = categoryView;
        this.divider = divider;
        this.emailText = emailText;
        this.emailView = emailView;
        this.initialsText = initialsText;
        this.initialsView = initialsView;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.sendButton = sendButton;
        this.toggleButton = toggleButton;
        this.typeImage = typeImage;
        this.typeText = typeText;
        this.typeView = typeView;
    }

    /**
     * Passes the parent through so the inflated root gets layout params from it; when attachToRoot
     * is true, the root is also added to that parent.
     */
    public static HelpDeskFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses the given component instead of the default, so a caller can supply its own binding
     * adapters. The cast relies on DataBindingUtil returning the binding class registered for this
     * layout.
     */
    public static HelpDeskFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (HelpDeskFragmentBinding) android.databinding.DataBindingUtil
                .inflate(inflater, R.layout.fragment_help_desk, root, attachToRoot, bindingComponent);
    }
}
