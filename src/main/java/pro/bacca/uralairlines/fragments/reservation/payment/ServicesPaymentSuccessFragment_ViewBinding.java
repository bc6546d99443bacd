/*
 * Binds the three views of the payment-success layout into ServicesPaymentSuccessFragment's fields
 * and clears them on unbind. Each lookup is required, so a missing id or a wrong view type throws
 * with the field name in the message.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoButton;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class ServicesPaymentSuccessFragment_ViewBinding implements Unbinder {
  private ServicesPaymentSuccessFragment target;

  public ServicesPaymentSuccessFragment_ViewBinding(ServicesPaymentSuccessFragment target, View source) {
    this.target = target;

    target.bookingNumberView = Utils.findRequiredViewAsType(source, R.id.textview_booking_number, "field 'bookingNumberView'", RobotoTextView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.textview_ticket_number, "field 'orderIdView'", RobotoTextView.class);
    target.returnToTicketButton = Utils.findRequiredViewAsType(source, R.id.returnToTicketButton, "field 'returnToTicketButton'", RobotoButton.class);
  }

  @Override
  public void unbind() {
    ServicesPaymentSuccessFragment target = this.target;
    // Nulling target before the fields makes any second unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookingNumberView = null;
    target.orderIdView = null;
    target.returnToTicketButton = null;
  }
}
