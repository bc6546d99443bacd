/*
 * Fills the five row-view fields of a ReservationListAdapter.ViewHolder from an inflated row view
 * and clears them again on unbind. The constructor does all lookups at once, so a holder is fully
 * wired as soon as the binding exists.
 */
package pro.bacca.uralairlines.fragments.reservation.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReservationListAdapter.ViewHolder target;

  public ReservationListAdapter$ViewHolder_ViewBinding(ReservationListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, and the quoted field name goes into the error raised when the row
    // layout lacks that id.
    target.shortAirPortDirectionView = Utils.findRequiredViewAsType(source, R.id.reservation_detail_item_direction, "field 'shortAirPortDirectionView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.reservation_detail_item_date, "field 'dateView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.reservation_detail_item_number, "field 'numberView'", TextView.class);
    target.bgView = Utils.findRequiredView(source, R.id.reservation_detail_card_item_bg, "field 'bgView'");
    target.canceledView = Utils.findRequiredView(source, R.id.reservation_detail_item_canceled, "field 'canceledView'");
  }

  @Override
  public void unbind() {
    ReservationListAdapter.ViewHolder target = this.target;
    // Calling unbind a second time fails loudly. Clearing the reference first means this binding
    // no longer keeps the holder reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortAirPortDirectionView = null;
    target.dateView = null;
    target.numberView = null;
    target.bgView = null;
    target.canceledView = null;
  }
}
