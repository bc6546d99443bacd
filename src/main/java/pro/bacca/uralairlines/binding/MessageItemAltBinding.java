/*
 * Declares the typed view holder for a message list item. It exposes the date text, a guideline
 * and the message wrapper as final fields, and keeps the message to render in mMessage. No setter
 * is declared, so the subclass reads whatever mMessage holds when it rebinds.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pro.bacca.nextVersion.core.network.requestObjects.main.message.JsonMessage;

public abstract class MessageItemAltBinding extends ViewDataBinding {
  protected JsonMessage mMessage;
  public final TextView dateText;
  public final Guideline guideline;
  public final FrameLayout messageWrapper;

  protected MessageItemAltBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, Guideline guideline, FrameLayout messageWrapper
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.guideline = guideline;
    this.messageWrapper = messageWrapper;
  }
}
