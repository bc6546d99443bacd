/*
 * Declares the typed view holder for the code_view layout. It exposes two text views and holds one
 * bound variable that carries letters and a digit. inflate passes the layout to DataBindingUtil
 * with the caller's parent and attach choice. setViewModel is how the owner supplies data, which
 * the subclass renders on its next rebind.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.cards.CodeView;

public abstract class CodeViewBinding extends ViewDataBinding {
  /**
   * Carries the letters and digit shown in the two text views; a new value appears only after
   * setViewModel.
   */
  protected CodeView.CodeButtonData mViewModel;
  public final TextView codeText;
  public final TextView titleText;

  protected CodeViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView codeText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeText = codeText;
    this.titleText = titleText;
  }
  /**
   * Uses the default binding component for adapter lookup.
   */
  public static CodeViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static CodeViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return DataBindingUtil.<CodeViewBinding>inflate(inflater, R.layout.code_view, root, attachToRoot, bindingComponent);
  }
  public abstract void setViewModel(CodeView.CodeButtonData viewModel);
}
