/*
 * Turns a card item and a card view holder into view state for the card_view layout. Each setter
 * stores its value, raises a dirty bit and requests a rebind. executeBindings then takes and
 * clears the bits under the object lock and touches only the views whose inputs changed. Bit 0x1
 * stands for the item, 0x2 for the holder and 0x4 for a full refresh, so masks 0x5 and 0x6 select
 * item-driven and holder-driven work.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pro.bacca.uralairlines.fragments.loyalty.cards.CardsAdapter;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsViewModel;
import pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters;

public class CardViewBindingImpl extends CardViewBinding  {

    /**
     * No included layouts and no id-only views, so mapBindings finds all five views through their
     * binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // OnClickListeners for views
    private CardClickListener mCardViewHolderShowMenuAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the
     * full-refresh bit 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Menu icon at slot 4; it has no public field and only ever receives the click listener.
     */
    private final ImageView mboundView4;

    public CardViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 the root layout, 1 icon, 2 label, 3 input, 4 the menu icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (EditText) bindings[3]
            );
        // Clears the tags mapBindings relied on, now that each view has been found.
        this.label.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.icon.setTag(null);
        this.input.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes all views, even before any variable is
        // set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone hits both mask 0x5 and mask 0x6, so any
                // pending per-variable bits are covered anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one raised by a setter whose rebind has not
            // run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(CardsViewModel.CardItem ViewModel) {
        // Stored before the bit is raised, so a pass that sees 0x1 under the lock also sees this
        // item.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that viewModel changed; this is separate from the rebind
        // request that follows.
        notifyPropertyChanged(pro.bacca.uralairlines.BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setCard(CardsAdapter.CardViewHolder Card) {
        this.mCard = Card;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(pro.bacca.uralairlines.BR.card);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset share one lock, so a racing setter either lands in this snapshot
            // or leaves a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardsViewModel.CardItem viewModel = mViewModel;
        CardsAdapter.CardViewHolder card = mCard;
        java.lang.String viewModelNumber = null;
        java.lang.String viewModelExpireDate = null;
        CardClickListener cardViewHolderShowMenuAndroidViewViewOnClickListener = null;

        // Example: after setCard alone the flags are 0x2, and 0x2 & 0x5 is 0, so the label, logo
        // and input are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null item, the number and date stay null and are passed on to the views
                // as null.
                if (viewModel != null) {
                    // read viewModel.number
                    viewModelNumber = viewModel.getNumber();
                    // read viewModel.getExpireDate()
                    viewModelExpireDate = viewModel.getExpireDate();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null holder leaves the listener null, so the menu icon ends up with no click
                // listener.
                if (card != null) {
                    // read card::showMenu
                    cardViewHolderShowMenuAndroidViewViewOnClickListener = (((mCardViewHolderShowMenuAndroidViewViewOnClickListener == null) ? (mCardViewHolderShowMenuAndroidViewViewOnClickListener = new CardClickListener()) : mCardViewHolderShowMenuAndroidViewViewOnClickListener)).setValue(card);
                }
        }
        // The label shows the number through the masking adapter, the icon's logo is chosen from
        // the same number, and the input shows the expiry date.
        if ((dirtyFlags & 0x5L) != 0) {

            MessageBindingAdapters.setMaskedCardNumber(this.label, viewModelNumber);
            MessageBindingAdapters.setCardLogo(this.icon, viewModelNumber);
            TextViewBindingAdapter.setText(this.input, viewModelExpireDate);
        }
        // Example: after invalidateAll the flags are 0x4, and 0x4 & 0x6 is nonzero, so the
        // listener is reassigned even if the holder is unchanged.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView4.setOnClickListener(cardViewHolderShowMenuAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel and card ids are accepted; any other id returns false.
        boolean variableSet = true;
        if (pro.bacca.uralairlines.BR.viewModel == variableId) {
            setViewModel((CardsViewModel.CardItem) variable);
        }
        else if (pro.bacca.uralairlines.BR.card == variableId) {
            setCard((CardsAdapter.CardViewHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field count is 0, so no observable is registered and there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations
    public static class CardClickListener implements View.OnClickListener{
        private CardsAdapter.CardViewHolder value;
        /**
         * Returns null for a null holder so the caller installs no listener; otherwise it returns
         * this same instance with a new target.
         */
        public CardClickListener setValue(CardsAdapter.CardViewHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view to the holder's showMenu.
            this.value.showMenu(arg0);
        }
    }
}
