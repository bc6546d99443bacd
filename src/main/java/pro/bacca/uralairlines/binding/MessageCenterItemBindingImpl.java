/*
 * Binds one message list row. setItem stores a MessageItem and sets dirty bit 0x1, invalidateAll
 * sets bit 0x2, and either call schedules executeBindings. That method takes and clears the flags
 * under the lock, reads the message and its flagged state from the item, and pushes text, the sent
 * time and bold styling into the three RobotoTextViews. Because every view carries a binding
 * expression, mapBindings finds the views by their binding tags, so sViewsWithIds stays null.
 */
package pro.bacca.uralairlines.binding;

import android.view.View;

import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class MessageCenterItemBindingImpl extends MessageCenterItemBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 marks an item change and bit 0x2 a full invalidation. Starting with all bits set
     * keeps the row pending until its first bind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public MessageCenterItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 and the three text views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MessageCenterItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // senderView comes from slot 3, dateView from slot 2 and subjectView from slot 1.
        super(bindingComponent, root, 0
            , (RobotoTextView) bindings[3]
            , (RobotoTextView) bindings[2]
            , (RobotoTextView) bindings[1]
            );
        // Clearing each view's tag removes the binding tag mapBindings used to find it, which
        // frees the tag for other uses.
        this.senderView.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateView.setTag(null);
        this.subjectView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning overwrites a pending item bit, but the 0x3 mask in executeBindings
                // covers both bits, so the row still rebinds fully.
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
    public void setItem(pro.bacca.uralairlines.fragments.messageCenter.MessageItem item) {
        // Only the flag update is synchronized. requestRebind schedules executeBindings rather
        // than running it at once, so several setItem calls before the pass bind once, using the
        // last item.
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The item cannot be set through a variable id here; callers must call setItem directly.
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
        // These defaults mean that a null item, or an item whose message is null, binds null text,
        // a null date and bold off.
        boolean itemFlagged = false;
        com.evdenor.manager.Message2 itemMessage = null;
        java.lang.String itemMessageSubject = null;
        java.lang.String itemMessageMessage = null;
        java.util.Date itemMessageSentTimestamp = null;
        pro.bacca.uralairlines.fragments.messageCenter.MessageItem item = this.item;

        // The 0x3 mask tests both the item bit and the invalidation bit, so either setItem or
        // invalidateAll reaches the reads below.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.message
                    itemMessage = item.getMessage();
                    // read item.flagged
                    itemFlagged = item.isFlagged();
                }


                // This check is separate from the item check, so an item with a null message still
                // falls through with null strings, while its flagged state is kept.
                if (itemMessage != null) {
                    itemMessageSubject = itemMessage.getSubject();
                    itemMessageSentTimestamp = itemMessage.getSentTimestamp();
                    itemMessageMessage = itemMessage.getMessage();
                }
        }
        // All views are written together whenever anything changed. For example, after setItem the
        // flags are 0x1, and 0x1 & 0x3 = 1 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.senderView, itemMessageMessage);
            // The flagged state turns bold on or off for all three views through the
            // MessageBindingAdapters helpers.
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.setBold(this.senderView, itemFlagged);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.setBold(this.dateView, itemFlagged);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.setDate(this.dateView, itemMessageSentTimestamp);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subjectView, itemMessageSubject);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.setBold(this.subjectView, itemFlagged);
        }
    }
}
