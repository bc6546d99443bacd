/*
 * Binds a FrameLayout root that contains a single TextView with id text, and exposes that view as
 * ViewDialogTextBinding's dialogText field. There are no variables or observable fields, so the
 * lifecycle reduces to one dirty flag. invalidateAll sets the flag to 1 and requests a rebind,
 * executeBindings clears it, and hasPendingBindings is true while it is non-zero.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

public class TextFrameBinding extends ViewDialogTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mRoot;

    static {
        // Slot 1 of the array filled by mapBindings receives the view with id text. Slot 0 is the
        // FrameLayout root, so the array has 2 entries.
        sViewsWithIds.put(R.id.text, 1);
    }

    public TextFrameBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
    }

    private TextFrameBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Declares zero observable local fields, and bindings[1] becomes dialogText.
        super(_bindingComponent, _root, 0, (TextView) bindings[1]);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(_root);
        // Marks the binding dirty at construction so that the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            // Resets the flag only. Nothing is written to the TextView here, so any text must be
            // set through dialogText.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever requires a rebind.
        return false;
    }
}
