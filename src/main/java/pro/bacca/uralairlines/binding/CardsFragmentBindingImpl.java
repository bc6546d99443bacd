/*
 * Binds the cards screen layout to an action handler. setPresenter stores the handler, sets dirty
 * bit 0x1 and requests a rebind, while invalidateAll sets the full-refresh bit 0x2.
 * executeBindings acts whenever either bit falls in mask 0x3. Its only view update is the add
 * button's click listener, a reused object that forwards clicks to the handler's onAddClick. The
 * remaining views are found purely by id and carry no bound expressions.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsFragment;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class CardsFragmentBindingImpl extends CardsFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no expressions, each mapped to its slot in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The progress bar's id fills slot 5, which becomes the progressBar field.
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.cardsList, 3);
        sViewsWithIds.put(R.id.emptyLabel, 4);
        sViewsWithIds.put(R.id.addCardLinkProgressBar, 5);
    }
    // OnClickListeners for views
    private PresenterClickListener mPresenterOnClickAndroidViewViewOnClickListener;
    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public CardsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 the root, 1 the add button, and 2 to 5 from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CardsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (ProgressBar) bindings[5]
            , (RecyclerView) bindings[3]
            , (RobotoTextView) bindings[4]
            , (SwipeRefreshLayout) bindings[2]
            );
        // Only the root and the add button carried binding tags, so only their tags are cleared.
        this.addButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 on its own still falls inside mask 0x3, so a full refresh re-evaluates the
                // listener.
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
    public void setPresenter(CardsFragment.ActionHandler Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(pro.bacca.uralairlines.BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardsFragment.ActionHandler presenter = mPresenter;
        PresenterClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // Both checks use mask 0x3, so a presenter change and a full refresh do identical work.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null presenter yields a null listener, which clears the add button's click
                // handling.
                if (presenter != null) {
                    // read presenter::onAddClick
                    presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new PresenterClickListener()) : mPresenterOnClickAndroidViewViewOnClickListener)).setValue(presenter);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Clicking addButton calls onAddClick on the presenter.
            this.addButton.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id is rejected with false.
        if (pro.bacca.uralairlines.BR.presenter == variableId) {
            setPresenter((CardsFragment.ActionHandler) variable);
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

    // Listener Stub Implementations
    public static class PresenterClickListener implements View.OnClickListener{
        private CardsFragment.ActionHandler value;
        /**
         * Returns null for a null handler so no listener is attached; otherwise it returns the
         * same instance with its target replaced.
         */
        public PresenterClickListener setValue(CardsFragment.ActionHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view through to onAddClick.
            this.value.onAddClick(arg0);
        }
    }
}
