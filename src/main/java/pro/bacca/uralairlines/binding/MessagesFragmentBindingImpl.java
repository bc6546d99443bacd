/*
 * Concrete binding for the messages screen. mapBindings walks the inflated tree once, putting the
 * root at slot 0 and the refresh layout, list and label at slots 1 to 3, and the private
 * constructor casts them into the base fields. With no variables, executeBindings only clears the
 * dirty flags that hasPendingBindings reads.
 */
package pro.bacca.uralairlines.binding;

import android.view.View;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class MessagesFragmentBindingImpl extends MessagesFragmentBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The root has no entry here; it is taken from slot 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.messagesList, 2);
        sViewsWithIds.put(R.id.noMessagesLabel, 3);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MessagesFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots cover the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MessagesFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (RobotoTextView) bindings[3]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
            );
        // The root is reached through the inherited public field, since this class keeps no
        // private copy. Its tag is cleared before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Ensures the first rebind pass finds pending work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered because localFieldCount is 0, so there are no cases to
     * handle and the method returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
