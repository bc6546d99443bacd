/*
 * Renders a message's date and text into a list-item layout. executeBindings reads mMessage and
 * passes its date to the timestamp adapter on dateText and its text to an unnamed text view at
 * slot 2. invalidateAll sets dirty bit 0x2, and mask 0x3 gates both steps. setVariable accepts no
 * id, so a message reaches this class only through the inherited mMessage field.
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

public class MessageItemAltBindingImpl extends MessageItemAltBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The wrapper and guideline have ids but no expressions, so this table places them at slots 3
     * and 4.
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
     * Message body view at slot 2; it has no public field.
     */
    private final TextView mboundView2;

    public MessageItemAltBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 the root, 1 the date text, 2 the body, 3 the wrapper, 4 the guideline.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MessageItemAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                // Full-refresh bit; it lies inside mask 0x3, so both views are rewritten.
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
        // No variable id is recognised, so every call returns false.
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
        // Defaults used when no message is held: a timestamp of 0 and null text.
        long dateJavaLangObjectNullLong0 = 0;
        java.lang.String textMessageNullString1 = null;
        // Read after the flags are taken, so the pass uses whichever message is current at that
        // moment.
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

            // Example: with mMessage null, setTimestamp receives 0 and the body view is given null
            // text.
            MessageBindingAdapters.setTimestamp(this.dateText, dateJavaLangObjectNullLong0);
            TextViewBindingAdapter.setText(this.mboundView2, textMessageNullString1);
        }
    }
}
