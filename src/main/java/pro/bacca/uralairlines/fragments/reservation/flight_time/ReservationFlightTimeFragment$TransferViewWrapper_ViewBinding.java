/*
 * Connects the city and time text views of one transfer row to TransferViewWrapper's fields by id
 * and clears them in unbind. unbind throws if it is called a second time.
 */
package pro.bacca.uralairlines.fragments.reservation.flight_time;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationFlightTimeFragment$TransferViewWrapper_ViewBinding implements Unbinder {
  private ReservationFlightTimeFragment.TransferViewWrapper target;

  public ReservationFlightTimeFragment$TransferViewWrapper_ViewBinding(ReservationFlightTimeFragment.TransferViewWrapper target, View source) {
    this.target = target;

    // Both lookups throw if the transfer layout lacks the id or the view is not a TextView.
    target.cityView = Utils.findRequiredViewAsType(source, R.id.reservation_time_transfer_city, "field 'cityView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.reservation_time_transfer_time, "field 'timeView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationFlightTimeFragment.TransferViewWrapper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityView = null;
    target.timeView = null;
  }
}
