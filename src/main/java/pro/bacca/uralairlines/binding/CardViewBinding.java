/*
 * Declares the typed view holder for the card_view layout. It exposes three child views as final
 * fields and holds two bound variables: a card view holder and a card item. Callers get an
 * instance through inflate, which passes the layout to DataBindingUtil and receives the concrete
 * binding back. The owner supplies data through the abstract setters, and the subclass turns that
 * data into view updates on its next rebind.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsAdapter;
import pro.bacca.uralairlines.fragments.loyalty.cards.CardsViewModel;

public abstract class CardViewBinding extends ViewDataBinding {
  /**
   * Source of the menu click target; it is read only during a rebind, so a new value shows up
   * after setCard.
   */
  protected CardsAdapter.CardViewHolder mCard;
  /**
   * Supplies the card number and expiry date that the subclass writes into the three views.
   */
  protected CardsViewModel.CardItem mViewModel;
  public final TextView label;
  public final ImageView icon;
  public final EditText input;

  protected CardViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView label, ImageView icon, EditText input) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.icon = icon;
    this.input = input;
  }
  public CardsViewModel.CardItem getViewModel() {
    return mViewModel;
  }
  /**
   * Uses the default binding component, so adapters are resolved without a custom component.
   */
  public static CardViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static CardViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return DataBindingUtil.<CardViewBinding>inflate(inflater, R.layout.card_view, root, attachToRoot, bindingComponent);
  }
  /**
   * A new item redraws the number, logo and expiry text; the holder set through setCard only
   * drives the menu icon's click listener.
   */
  public abstract void setViewModel(CardsViewModel.CardItem viewModel);
  public abstract void setCard(CardsAdapter.CardViewHolder card);
}
