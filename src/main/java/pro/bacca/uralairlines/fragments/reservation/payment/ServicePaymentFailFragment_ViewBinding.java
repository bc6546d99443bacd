/*
 * Looks up the six views of the payment-fail layout by id and stores them into the fragment's
 * package-private fields, then clears them again on unbind. The fragment keeps this as the
 * Unbinder returned by ButterKnife.bind and calls unbind in onDestroyView.
 */
package pro.bacca.uralairlines.fragments.reservation.payment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoButton;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class ServicePaymentFailFragment_ViewBinding implements Unbinder {
  private ServicePaymentFailFragment target;

  /**
   * Each lookup is required: a missing id or a view of another type throws, naming the field in
   * the message, so the layout ids and the field types must stay in step.
   */
  public ServicePaymentFailFragment_ViewBinding(ServicePaymentFailFragment target, View source) {
    this.target = target;

    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorTextView'", RobotoTextView.class);
    target.bookingNumberView = Utils.findRequiredViewAsType(source, R.id.textview_booking_number, "field 'bookingNumberView'", RobotoTextView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.textview_ticket_number, "field 'orderIdView'", RobotoTextView.class);
    target.callSupportButton = Utils.findRequiredViewAsType(source, R.id.button_call_on_payment_error, "field 'callSupportButton'", Button.class);
    target.reportErrorButton = Utils.findRequiredViewAsType(source, R.id.button_say_on_payment_error, "field 'reportErrorButton'", Button.class);
    target.returnToTicketButton = Utils.findRequiredViewAsType(source, R.id.returnToTicketButton, "field 'returnToTicketButton'", RobotoButton.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // nulling an already cleared fragment again.
    ServicePaymentFailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorTextView = null;
    target.bookingNumberView = null;
    target.orderIdView = null;
    target.callSupportButton = null;
    target.reportErrorButton = null;
    target.returnToTicketButton = null;
  }
}
