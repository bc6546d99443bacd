/*
 * Toggles the splash screen's views between two visibility sets, driven by a loading state's
 * observable boolean. setViewModel raises bit 0x2, invalidateAll raises 0x4, and a change of the
 * observed boolean raises 0x1 through onFieldChange. Mask 0x7 lets any of these trigger a pass.
 * Each pass re-registers the current boolean in listener slot 0, reads it, and gives one
 * visibility to the logo, close button and subtitle and the opposite to the title and icon.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class SplashBindingImpl extends SplashBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits are set until the constructor's invalidateAll leaves only 0x4.
     */
    private long mDirtyFlags = -1L;

    public SplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 the container, 1 icon, 2 title, 3 logo, 4 close button, 5 subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the observable boolean tracked in listener slot 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (ImageButton) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (RobotoTextView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            );
        this.logo.setTag(null);
        this.closeButton.setTag(null);
        this.container.setTag(null);
        this.title.setTag(null);
        this.icon.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public void setViewModel(SplashActivity.LoadingState ViewModel) {
        // Stored before bit 0x2 is raised, so the next pass reads the new state holder.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(pro.bacca.uralairlines.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (pro.bacca.uralairlines.BR.viewModel == variableId) {
            setViewModel((SplashActivity.LoadingState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the boolean registered in executeBindings, and it is the only slot.
                return onChangeViewModelState((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(ObservableBoolean ViewModelState, int fieldId) {
        switch (fieldId) {
            // 0 means the observable as a whole changed
            case 0: {
                // Raises bit 0x1, and returning true asks the library to schedule a rebind.
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        SplashActivity.LoadingState viewModel = mViewModel;
        ObservableBoolean viewModelState = null;
        int viewModelStateViewINVISIBLEViewVISIBLE = 0;
        int viewModelStateViewVISIBLEViewINVISIBLE;

        // Mask 0x7 joins the boolean's change bit, the view-model bit and the full-refresh bit.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.state
                viewModelState = viewModel.state;
            }
            // Re-registering on every pass moves the listener to the new boolean when the view
            // model changes; passing null drops the old registration.
            updateRegistration(0, viewModelState);

            boolean viewModelStateGet;
            if (viewModelState != null) {
                // read viewModel.state.get()
                viewModelStateGet = viewModelState.get();
            } else {
                // A missing view model or a missing boolean both count as false.
                viewModelStateGet = false;
            }
        if((dirtyFlags & 0x7L) != 0) {
            if(viewModelStateGet) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }

        // read viewModel.state.get() ? View.VISIBLE : View.INVISIBLE
        viewModelStateViewVISIBLEViewINVISIBLE = ((viewModelStateGet) ? (View.VISIBLE) : (View.INVISIBLE));
        // read viewModel.state.get() ? View.INVISIBLE : View.VISIBLE
        if (viewModelStateGet) {
            // When the flag is false, this variable keeps its initial 0, which is the value of
            // View.VISIBLE.
            viewModelStateViewINVISIBLEViewVISIBLE = View.INVISIBLE;
        }
        } else {
            // Reached only when no bit of 0x7 is set; the views are not written in that case.
            viewModelStateViewVISIBLEViewINVISIBLE = View.VISIBLE;
        }
        // Example: state true makes the logo, close button and subtitle VISIBLE and the title and
        // icon INVISIBLE; state false reverses both.
        if ((dirtyFlags & 0x7L) != 0) {

            this.logo.setVisibility(viewModelStateViewVISIBLEViewINVISIBLE);
            this.closeButton.setVisibility(viewModelStateViewVISIBLEViewINVISIBLE);
            this.title.setVisibility(viewModelStateViewINVISIBLEViewVISIBLE);
            this.icon.setVisibility(viewModelStateViewINVISIBLEViewVISIBLE);
            this.subtitle.setVisibility(viewModelStateViewVISIBLEViewINVISIBLE);
        }
    }
}
