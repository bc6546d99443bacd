/*
 * Abstract binding for the view_dialog_text layout. It exposes the layout's TextView as dialogText
 * and inflates the layout through DataBindingUtil, returning the binding the library creates for
 * it.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

public abstract class ViewDialogTextBinding extends ViewDataBinding {

    // views
    public final TextView dialogText;

    protected ViewDialogTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                    TextView dialogText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
            // Set once at construction; subclasses pass in the view they located in the inflated
            // hierarchy.
            this.dialogText = dialogText;
    }

    public static ViewDialogTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, using the default component held by
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDialogTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                    DataBindingComponent component) {
        // When root is non-null and attachToRoot is false, root only supplies layout parameters.
        // The cast throws ClassCastException if the binding made for this layout is not a
        // ViewDialogTextBinding.
        return (ViewDialogTextBinding) DataBindingUtil.inflate(inflater, R.layout.view_dialog_text, root, attachToRoot, component);
    }
}
