/*
 * Fills the six text fields of the flight details fragment from a source view by id, and clears
 * them on unbind. Each field must exist and must be a TextView.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtFlightDetailsFragment_ViewBinding implements Unbinder {
  private RtFlightDetailsFragment target;

  /**
   * Each lookup throws if the id is missing or the view is not a TextView. The quoted field name
   * appears in the error, and binding stops at the first failure.
   */
  public RtFlightDetailsFragment_ViewBinding(RtFlightDetailsFragment target, View source) {
    this.target = target;

    target.flightNumberView = Utils.findRequiredViewAsType(source, R.id.flightNumberView, "field 'flightNumberView'", TextView.class);
    target.departureAirportView = Utils.findRequiredViewAsType(source, R.id.departureAirportView, "field 'departureAirportView'", TextView.class);
    target.departureTimeView = Utils.findRequiredViewAsType(source, R.id.departureTimeView, "field 'departureTimeView'", TextView.class);
    target.departureDate = Utils.findRequiredViewAsType(source, R.id.departureDate, "field 'departureDate'", TextView.class);
    target.arrivalAirportView = Utils.findRequiredViewAsType(source, R.id.arrivalAirportView, "field 'arrivalAirportView'", TextView.class);
    target.arrivalTimeView = Utils.findRequiredViewAsType(source, R.id.arrivalTimeView, "field 'arrivalTimeView'", TextView.class);
  }

  /**
   * Clears the target reference before anything else, so calling unbind twice throws
   * IllegalStateException. Then it nulls all six text fields.
   */
  @Override public void unbind() {
    RtFlightDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flightNumberView = null;
    target.departureAirportView = null;
    target.departureTimeView = null;
    target.departureDate = null;
    target.arrivalAirportView = null;
    target.arrivalTimeView = null;
  }
}
