/*
 * Holds the three text views of a message list row together with the MessageItem bound to it.
 * Subclasses implement setItem to store the item and schedule a rebind that copies its data into
 * the views.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import pro.bacca.uralairlines.fragments.messageCenter.MessageItem;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public abstract class MessageCenterItemBinding extends ViewDataBinding {
    /**
     * Read by the subclass's executeBindings; while it is null, the row binds null text into its
     * views.
     */
    protected MessageItem item;
    public final RobotoTextView senderView;
    public final RobotoTextView dateView;
    public final RobotoTextView subjectView;

    protected MessageCenterItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       RobotoTextView senderView, RobotoTextView dateView, RobotoTextView subjectView) {
        super(bindingComponent, root, localFieldCount);
        this.senderView = senderView;
        this.dateView = dateView;
        this.subjectView = subjectView;
    }

    public abstract void setItem(MessageItem item);
}
