/*
 * Renders a code-button data object into two text views: the letters go into codeText and the
 * digit into titleText. setViewModel marks bit 0x1 and invalidateAll marks bit 0x2.
 * executeBindings snapshots and clears these bits under the lock and rewrites both texts when
 * either bit is set. The binding is built from an array of root views rather than a single root.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pro.bacca.uralairlines.fragments.loyalty.cards.CodeView;

public class CodeViewBindingImpl extends CodeViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits are set until the constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mboundView0;

    public CodeViewBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // Three slots: 0 the frame layout, 1 titleText, 2 codeText.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private CodeViewBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only the first root goes to the base class as the binding's root.
        super(bindingComponent, roots[0], 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.codeText.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        // Tags every root in the array, not just the first, so each one leads back to this
        // binding.
        setRootTag(roots);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public void setViewModel(CodeView.CodeButtonData ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(pro.bacca.uralairlines.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CodeView.CodeButtonData viewModel = mViewModel;
        java.lang.String viewModelLetters = null;
        java.lang.String viewModelDigit = null;

        // Mask 0x3 covers both the variable bit and the full-refresh bit, so either one makes the
        // pass read the fields again.
        if ((dirtyFlags & 0x3L) != 0) {

                // The fields are read directly; with a null view model both strings stay null and
                // null is passed to both views.
                if (viewModel != null) {
                    // read viewModel.letters
                    viewModelLetters = viewModel.letters;
                    // read viewModel.digit
                    viewModelDigit = viewModel.digit;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Note the pairing: the letters go to codeText and the digit to titleText.
            TextViewBindingAdapter.setText(this.codeText, viewModelLetters);
            TextViewBindingAdapter.setText(this.titleText, viewModelDigit);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (pro.bacca.uralairlines.BR.viewModel == variableId) {
            setViewModel((CodeView.CodeButtonData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
