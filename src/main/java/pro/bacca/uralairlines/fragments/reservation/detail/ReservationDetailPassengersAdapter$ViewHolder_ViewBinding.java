/*
 * Connects the five views of one passenger row to the fields of a
 * ReservationDetailPassengersAdapter.ViewHolder and clears them again. The constructor looks each
 * view up by id in the row view. unbind sets the same fields to null and may run only once per
 * binding.
 */
package pro.bacca.uralairlines.fragments.reservation.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationDetailPassengersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReservationDetailPassengersAdapter.ViewHolder target;

  /**
   * Each lookup throws if its id is absent from source or the view has the wrong type. The quoted
   * text names the field in that error.
   */
  public ReservationDetailPassengersAdapter$ViewHolder_ViewBinding(ReservationDetailPassengersAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.reservation_passenger_name, "field 'nameView'", TextView.class);
    target.infoAndArrow = Utils.findRequiredViewAsType(source, R.id.reservation_info_and_arrow, "field 'infoAndArrow'", ImageView.class);
    target.bgView = Utils.findRequiredView(source, R.id.reservation_passenger_bg, "field 'bgView'");
    target.canceledView = Utils.findRequiredView(source, R.id.reservation_passenger_canceled_view, "field 'canceledView'");
    target.ticketNumberView = Utils.findRequiredViewAsType(source, R.id.reservation_passenger_ticket_number, "field 'ticketNumberView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationDetailPassengersAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.infoAndArrow = null;
    target.bgView = null;
    target.canceledView = null;
    target.ticketNumberView = null;
  }
}
