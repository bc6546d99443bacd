/*
 * Connects the directions fragment's fields to views by id and routes pay-button clicks to
 * onToPayClick through a debouncing listener. unbind clears the fields and detaches the listener,
 * and throws IllegalStateException if called a second time.
 */
package pro.bacca.uralairlines.fragments.reservation.place.directions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationPlaceDirectionsFragment_ViewBinding implements Unbinder  {
  private ReservationPlaceDirectionsFragment target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after
   * releasing the target.
   */
  private View toPayBtnView;

  public ReservationPlaceDirectionsFragment_ViewBinding(final ReservationPlaceDirectionsFragment target, View view) {
    this.target = target;

    target.directionsContainer = Utils.findRequiredViewAsType(view, R.id.reservation_place_directions_list, "field 'directionsContainer'", ViewGroup.class);
    View payBtn;
    payBtn = Utils.findRequiredView(view, R.id.reservation_detail_pay_btn, "field 'toPayBtn' and method 'onToPayClick'");
    target.toPayBtn = payBtn;
    toPayBtnView = payBtn;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // onToPayClick twice.
    payBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToPayClick();
      }
    });
    target.toPayTextBtn = Utils.findRequiredViewAsType(view, R.id.reservation_detail_pay_btn_text, "field 'toPayTextBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationPlaceDirectionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directionsContainer = null;
    target.toPayBtn = null;
    target.toPayTextBtn = null;

    // Detaching the listener drops its reference to the fragment held by the anonymous class.
    toPayBtnView.setOnClickListener(null);
    toPayBtnView = null;
  }
}
