/*
 * Binds the views of one direction row to the fields of its DirectionViewWrapper and later clears
 * them. The constructor looks up each field by id inside the given row view and throws if a view
 * is missing or of the wrong type. unbind nulls the same fields and works once only; a second call
 * throws IllegalStateException.
 */
package pro.bacca.uralairlines.fragments.reservation.place.directions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationPlaceDirectionsFragment$DirectionViewWrapper_ViewBinding implements Unbinder  {
  /**
   * Held only until unbind. Null afterwards marks the binding as cleared.
   */
  private ReservationPlaceDirectionsFragment.DirectionViewWrapper target;

  public ReservationPlaceDirectionsFragment$DirectionViewWrapper_ViewBinding(ReservationPlaceDirectionsFragment.DirectionViewWrapper target,
      View view) {
    this.target = target;

    // Lookups are scoped to the row view passed in, so each inflated row gets its own views.
    target.directionView = Utils.findRequiredViewAsType(view, R.id.flight_info_direction, "field 'directionView'", TextView.class);
    target.priceContainer = Utils.findRequiredViewAsType(view, R.id.flight_info_middle_direction_place_price_container, "field 'priceContainer'", ViewGroup.class);
    target.chooseContainer = Utils.findRequiredViewAsType(view, R.id.flight_info_middle_direction_choose_container, "field 'chooseContainer'", ViewGroup.class);
    target.placeView = Utils.findRequiredViewAsType(view, R.id.flight_info_middle_direction_place, "field 'placeView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(view, R.id.flight_info_middle_direction_price, "field 'priceView'", TextView.class);
    target.chooseText = Utils.findRequiredViewAsType(view, R.id.flight_info_middle_direction_choose_text, "field 'chooseText'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationPlaceDirectionsFragment.DirectionViewWrapper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directionView = null;
    target.priceContainer = null;
    target.chooseContainer = null;
    target.placeView = null;
    target.priceView = null;
    target.chooseText = null;
  }
}
