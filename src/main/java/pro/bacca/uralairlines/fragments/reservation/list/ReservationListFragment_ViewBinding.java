/*
 * Binds the tab RadioGroup into ReservationListFragment and clears it on unbind, which may be
 * called once.
 */
package pro.bacca.uralairlines.fragments.reservation.list;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationListFragment_ViewBinding implements Unbinder {
  private ReservationListFragment target;

  public ReservationListFragment_ViewBinding(ReservationListFragment target, View source) {
    this.target = target;

    target.reservationListTabs = Utils.findRequiredViewAsType(source, R.id.reservation_list_tabs, "field 'reservationListTabs'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ReservationListFragment target = this.target;
    // A repeated unbind throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reservationListTabs = null;
  }
}
