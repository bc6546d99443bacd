/*
 * Declares the typed view holder for a layout whose only referenced view is its ConstraintLayout
 * root, exposed as constraintLayout, with no bound variables.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;

public abstract class ConstraintBinding extends ViewDataBinding {
  public final ConstraintLayout constraintLayout;

  protected ConstraintBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
  }
}
