/*
 * Binds the message text, booking list and swipe-refresh layout into ReservationListTabFragment,
 * and nulls them on unbind. The tab's observer callbacks and listeners use these fields, so they
 * must not run after unbind.
 */
package pro.bacca.uralairlines.fragments.reservation.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class ReservationListTabFragment_ViewBinding implements Unbinder {
  private ReservationListTabFragment target;

  public ReservationListTabFragment_ViewBinding(ReservationListTabFragment target, View source) {
    this.target = target;

    // A missing view id raises an error naming the field, rather than leaving a null field for
    // later callbacks to hit.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.reservation_list_message, "field 'messageView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.reservation_list_list, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.reservation_list_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ReservationListTabFragment target = this.target;
    // A repeated unbind throws. The target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
