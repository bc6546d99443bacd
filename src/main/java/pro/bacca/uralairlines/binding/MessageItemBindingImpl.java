/*
 * Writes a message's date and body text into a list-item layout. Each rebind takes and clears the
 * dirty bits, and if any bit falls in mask 0x3 it reads date and text from mMessage. The date goes
 * through the timestamp adapter onto dateText, and the text goes onto the unnamed view at slot 2.
 * setVariable recognises no id, so the message is available only through the inherited field.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pro.bacca.nextVersion.core.network.requestObjects.main.message.JsonMessage;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters;

public class MessageItemBindingImpl extends MessageItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views: the wrapper lands at slot 3 and the guideline at slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.messageWrapper, 3);
        sViewsWithIds.put(R.id.guideLine, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Body text view at slot 2, kept private because it has no public field.
     */
    private final TextView mboundView2;

    public MessageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 the root, 1 the date text, 2 the body, 3 the wrapper, 4 the guideline.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MessageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (Guideline) bindings[4]
            , (FrameLayout) bindings[3]
            );
        this.dateText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside mask 0x3, so a full refresh rewrites the date and body.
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
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When no message is held, the timestamp stays 0 and the text stays null.
        long dateJavaLangObjectNullLong0 = 0;
        java.lang.String textMessageNullString1 = null;
        // Read after the flag snapshot, so this pass renders the message held at that point.
        JsonMessage message = mMessage;

        if ((dirtyFlags & 0x3L) != 0) {

                if (message != null) {
                    // read Message.date
                    dateJavaLangObjectNullLong0 = message.getDate();
                    // read Message.text
                    textMessageNullString1 = message.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: for a message whose date is 0, the timestamp adapter receives 0, the same
            // value it gets when no message is held.
            MessageBindingAdapters.setTimestamp(this.dateText, dateJavaLangObjectNullLong0);
            TextViewBindingAdapter.setText(this.mboundView2, textMessageNullString1);
        }
    }
}
