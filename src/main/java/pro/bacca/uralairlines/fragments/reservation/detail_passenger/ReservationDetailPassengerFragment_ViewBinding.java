/*
 * Attaches the fragment's two direction containers, its header, the pay button and the pay text to
 * its fields, and routes taps on the pay button to onToPayClick. The constructor finds each view
 * by id in source. unbind clears the fields and removes the click listener, and may be called only
 * once.
 */
package pro.bacca.uralairlines.fragments.reservation.detail_passenger;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationDetailPassengerFragment_ViewBinding implements Unbinder {
  private ReservationDetailPassengerFragment target;

  /**
   * Kept apart from target.toPayBtn so that unbind can still reach the button to drop its listener
   * after it has released the target.
   */
  private View toPayBtnView;

  public ReservationDetailPassengerFragment_ViewBinding(final ReservationDetailPassengerFragment target, View source) {
    this.target = target;

    View view;
    target.firstDirectionView = Utils.findRequiredViewAsType(source, R.id.reservation_detail_first_direction, "field 'firstDirectionView'", ViewGroup.class);
    target.secondDirectionView = Utils.findRequiredViewAsType(source, R.id.reservation_detail_second_direction, "field 'secondDirectionView'", ViewGroup.class);
    target.firstDirectionHeader = Utils.findRequiredView(source, R.id.reservation_detail_first_direction_header, "field 'firstDirectionHeader'");
    view = Utils.findRequiredView(source, R.id.reservation_detail_pay_btn, "field 'toPayBtn' and method 'onToPayClick'");
    target.toPayBtn = view;
    toPayBtnView = view;
    // ButterKnife's debouncing listener ignores taps that come in quick succession, so a double
    // tap does not call onToPayClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onToPayClick();
      }
    });
    target.toPayTextBtn = Utils.findRequiredViewAsType(source, R.id.reservation_detail_pay_btn_text, "field 'toPayTextBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationDetailPassengerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstDirectionView = null;
    target.secondDirectionView = null;
    target.firstDirectionHeader = null;
    target.toPayBtn = null;
    target.toPayTextBtn = null;

    // Removing the listener drops the anonymous class's reference to the fragment. Without this,
    // the button would keep the fragment reachable.
    toPayBtnView.setOnClickListener(null);
    toPayBtnView = null;
  }
}
