/*
 * Declares the typed view holder for the splash layout. It exposes the logo, close button,
 * container, title, icon and subtitle as final fields, with a loading state as the one bound
 * variable. setViewModel is how the activity hands over that state. The subclass watches the
 * state's boolean flag and switches the views' visibility to match.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public abstract class SplashBinding extends ViewDataBinding {
  /**
   * Its state flag decides which views are visible; changes to that flag cause a rebind without
   * calling setViewModel again.
   */
  protected SplashActivity.LoadingState mViewModel;
  public final ImageView logo;
  public final ImageButton closeButton;
  public final ConstraintLayout container;
  public final RobotoTextView title;
  public final ImageView icon;
  public final TextView subtitle;

  protected SplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView logo, ImageButton closeButton, ConstraintLayout container, RobotoTextView title,
      ImageView icon, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.closeButton = closeButton;
    this.container = container;
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
  }
  public abstract void setViewModel(SplashActivity.LoadingState viewModel);
}
