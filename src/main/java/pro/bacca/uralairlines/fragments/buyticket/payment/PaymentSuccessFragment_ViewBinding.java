/*
 * Wires PaymentSuccessFragment's three view fields to views in the inflated layout by id, and
 * clears them again on unbind.
 */
package pro.bacca.uralairlines.fragments.buyticket.payment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoButton;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class PaymentSuccessFragment_ViewBinding implements Unbinder {
  private PaymentSuccessFragment target;

  public PaymentSuccessFragment_ViewBinding(PaymentSuccessFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type.
    target.bookingNumberView = Utils.findRequiredViewAsType(source, R.id.textview_booking_number, "field 'bookingNumberView'", RobotoTextView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.textview_ticket_number, "field 'orderIdView'", RobotoTextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeButton'", RobotoButton.class);
  }

  @Override
  public void unbind() {
    PaymentSuccessFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released once;
    // the fragment calls unbind from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookingNumberView = null;
    target.orderIdView = null;
    target.closeButton = null;
  }
}
