/*
 * Concrete binding for the check-in start layout. The public constructor walks the inflated
 * hierarchy once through mapBindings, collecting the root and eleven id-tagged views into an
 * array, and the private constructor hands them to the base class in its parameter order. The
 * layout has no variables or observed fields, so setVariable rejects every id and executeBindings
 * only clears the dirty flags. Those flags are read and written under the object's lock, and
 * hasPendingBindings reports whether any are set.
 */
package pro.bacca.uralairlines.binding;

import android.view.View;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class CheckinInitialFragmentBindingImpl extends CheckinInitialFragmentBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * slots run from 1 to 11 and the array needs 12 entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.numberHint, 1);
        sViewsWithIds.put(R.id.numberField, 2);
        sViewsWithIds.put(R.id.surnameHint, 3);
        sViewsWithIds.put(R.id.surnameField, 4);
        sViewsWithIds.put(R.id.checkinTermsLabel, 5);
        sViewsWithIds.put(R.id.nextButton, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.webviewButton, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.text, 10);
        sViewsWithIds.put(R.id.image, 11);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public CheckinInitialFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 12 must equal the highest slot plus one; adding an id with a slot above 11 without
        // raising it would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must match the slot given in sViewsWithIds; for example, bindings[5] is the
     * view with id checkinTermsLabel, passed as the first view argument.
     */
    private CheckinInitialFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (RobotoTextView) bindings[1]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (RobotoTextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.support.constraint.ConstraintLayout) bindings[8]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tag the layout left on the root before setRootTag stores this binding on it,
        // so DataBindingUtil can later find the binding from the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables; any nonzero value
                // makes hasPendingBindings return true.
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
        // Returning false tells the caller that this layout declares no variable with the given
        // id.
        return false;
    }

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
