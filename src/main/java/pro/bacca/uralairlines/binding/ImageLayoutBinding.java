/*
 * Abstract base for a data-binding class whose layout exposes one ImageView. The constructor
 * passes the shared binding setup to ViewDataBinding and keeps the view as a public field.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLayoutBinding extends ViewDataBinding {
    public final ImageView imageView;

    protected ImageLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
}
