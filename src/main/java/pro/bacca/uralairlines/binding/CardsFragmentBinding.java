/*
 * Declares the typed view holder for the cards_fragment layout. It exposes the add button,
 * progress bar, card list, empty-state label and swipe-refresh container as final fields. The one
 * bound variable is the fragment's action handler, supplied through setPresenter, which the
 * subclass wires to the add button on its next rebind. inflate always works with no parent and no
 * attaching, so the caller must place the returned root itself.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsFragment;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public abstract class CardsFragmentBinding extends ViewDataBinding {
  /**
   * Target of add-button clicks; it is read only when a rebind runs.
   */
  protected CardsFragment.ActionHandler mPresenter;
  public final Button addButton;
  public final ProgressBar progressBar;
  public final RecyclerView cardsList;
  public final RobotoTextView emptyLabel;
  public final SwipeRefreshLayout refreshLayout;

  protected CardsFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button addButton, ProgressBar progressBar, RecyclerView cardsList, RobotoTextView emptyLabel,
      SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.progressBar = progressBar;
    this.cardsList = cardsList;
    this.emptyLabel = emptyLabel;
    this.refreshLayout = refreshLayout;
  }
  /**
   * Falls back to the default binding component for adapter lookup.
   */
  public static CardsFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The null parent and false attach flag mean layout parameters come from the layout alone, not
   * from a container.
   */
  public static CardsFragmentBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    return DataBindingUtil.<CardsFragmentBinding>inflate(inflater, R.layout.cards_fragment, null, false, bindingComponent);
  }
  public abstract void setPresenter(CardsFragment.ActionHandler presenter);
}
