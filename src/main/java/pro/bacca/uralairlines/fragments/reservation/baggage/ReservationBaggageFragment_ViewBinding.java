/*
 * Binds ReservationBaggageFragment's container, scroll view and pay button from its layout, and
 * routes pay-button clicks to onToPayClick. unbind clears those fields and the click listener.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;

import pro.bacca.uralairlines.R;

public class ReservationBaggageFragment_ViewBinding implements Unbinder {
  private ReservationBaggageFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View toPayView;

  public ReservationBaggageFragment_ViewBinding(final ReservationBaggageFragment target,
      View source) {
    this.target = target;

    target.directionsContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reservation_baggage_directions_container, "field 'directionsContainer'", ViewGroup.class);
    target.scrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reservation_baggage_scroll, "field 'scrollView'", ScrollView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.reservation_detail_pay_btn, "field 'toPayBtn' and method 'onToPayClick'");
    target.toPayBtn = view;
    toPayView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onToPayClick twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onToPayClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationBaggageFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directionsContainer = null;
    target.scrollView = null;
    target.toPayBtn = null;

    toPayView.setOnClickListener(null);
    toPayView = null;
  }
}
