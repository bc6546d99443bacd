/*
 * Declares the typed view holder for a message list item. It offers the date text, a guideline and
 * the message wrapper as final fields, plus a protected mMessage that the subclass renders. There
 * is no setter, so rendering depends on whatever mMessage holds at rebind time.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pro.bacca.nextVersion.core.network.requestObjects.main.message.JsonMessage;

public abstract class MessageItemBinding extends ViewDataBinding {
  protected JsonMessage mMessage;
  public final TextView dateText;
  public final Guideline guideline;
  public final FrameLayout messageWrapper;

  protected MessageItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, Guideline guideline, FrameLayout messageWrapper
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.guideline = guideline;
    this.messageWrapper = messageWrapper;
  }
}
