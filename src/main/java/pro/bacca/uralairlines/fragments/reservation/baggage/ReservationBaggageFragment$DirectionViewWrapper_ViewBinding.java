/*
 * Binds the five TextViews of one direction row to a DirectionViewWrapper. The constructor looks
 * each one up by id in the row view and assigns it to the wrapper's fields, and unbind releases
 * them.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import pro.bacca.uralairlines.R;

public class ReservationBaggageFragment$DirectionViewWrapper_ViewBinding implements Unbinder {
  private ReservationBaggageFragment.DirectionViewWrapper target;

  public ReservationBaggageFragment$DirectionViewWrapper_ViewBinding(
      ReservationBaggageFragment.DirectionViewWrapper target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView,
    // so the row layout must contain all five ids.
    target.directionView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flight_info_direction, "field 'directionView'", TextView.class);
    target.bagCountView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flight_info_middle_direction_bag_count, "field 'bagCountView'", TextView.class);
    target.bagsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flight_info_middle_direction_bag, "field 'bagsView'", TextView.class);
    target.priceView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flight_baggage_middle_direction_price, "field 'priceView'", TextView.class);
    target.priceTitleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flight_baggage_middle_direction_price_title, "field 'priceTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationBaggageFragment.DirectionViewWrapper target = this.target;
    // unbind works only once; because target is already cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directionView = null;
    target.bagCountView = null;
    target.bagsView = null;
    target.priceView = null;
    target.priceTitleView = null;
  }
}
