/*
 * Holds the messages screen's views as final fields, set once by the subclass constructor: the
 * root ConstraintLayout, a SwipeRefreshLayout, the RecyclerView of messages and a label. Unlike
 * the other layout bindings shown, its root is a public field and it declares no inflate factory.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import pro.bacca.uralairlines.utils.views.RobotoTextView;

public abstract class MessagesFragmentBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final RecyclerView messagesList;
    public final RobotoTextView noMessagesLabel;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * rootLayout is the same view as root: the subclass passes its slot 0 for both.
     */
    protected MessagesFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                      ConstraintLayout rootLayout, RecyclerView messagesList, RobotoTextView noMessagesLabel,
                                      SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.messagesList = messagesList;
        this.noMessagesLabel = noMessagesLabel;
        this.refreshLayout = refreshLayout;
    }
}
