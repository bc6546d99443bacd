/*
 * Concrete binding for the help desk layout. mapBindings visits the inflated tree once, placing
 * the root at slot 0 and fifteen id-tagged views at slots 1 to 15. The private constructor then
 * casts those slots into the base class's alphabetical parameter order. There are no variables or
 * observed fields, so executeBindings only clears the dirty flags, and hasPendingBindings reports
 * whether they are nonzero.
 */
package pro.bacca.uralairlines.binding;

import android.view.View;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.ToggleButtonView;

public class HelpDeskFragmentBindingImpl extends HelpDeskFragmentBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow layout order, with email_view at 1 and progressBar at 15, while the base
     * constructor takes views alphabetically. Because the two orders differ, each cast below picks
     * its slot by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.email_view, 1);
        sViewsWithIds.put(R.id.email_text, 2);
        sViewsWithIds.put(R.id.initials_view, 3);
        sViewsWithIds.put(R.id.initials_text, 4);
        sViewsWithIds.put(R.id.category_view, 5);
        sViewsWithIds.put(R.id.category_text, 6);
        sViewsWithIds.put(R.id.category_image, 7);
        sViewsWithIds.put(R.id.type_view, 8);
        sViewsWithIds.put(R.id.type_text, 9);
        sViewsWithIds.put(R.id.type_image, 10);
        sViewsWithIds.put(R.id.message_view, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.toggle_button, 13);
        sViewsWithIds.put(R.id.send_button, 14);
        sViewsWithIds.put(R.id.progressBar, 15);
    }
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public HelpDeskFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 is one more than the highest slot, 15, because slot 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private HelpDeskFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, categoryImage, the first view argument, is bindings[7] because
        // category_image was given slot 7; typeView, the last argument, is bindings[8].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.view.View) bindings[12]
            , (android.support.design.widget.TextInputEditText) bindings[2]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            , (android.widget.EditText) bindings[11]
            , (android.support.v4.widget.ContentLoadingProgressBar) bindings[15]
            , (android.widget.Button) bindings[14]
            , (ToggleButtonView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.support.design.widget.TextInputEditText) bindings[9]
            , (android.support.design.widget.TextInputLayout) bindings[8]
            );
        // The root ConstraintLayout has no entry in sViewsWithIds and is read from slot 0.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning a single bit keeps the field nonzero, which is all hasPendingBindings
                // checks.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags under the lock means a later invalidateAll starts a fresh
        // pending state. No view is updated here because the layout binds no expressions.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
