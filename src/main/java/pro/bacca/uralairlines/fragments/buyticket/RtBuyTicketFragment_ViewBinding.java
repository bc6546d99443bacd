/*
 * Fills the fragment's view fields from a layout and clears them again. Each field is found by its
 * id in the source view. Two of them, childrenPicker and datePickersDivider, are plain views, and
 * the rest are checked against their expected type. The fields stay set until unbind nulls them.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.buyticket.view.RtAirportPicker;
import pro.bacca.uralairlines.fragments.buyticket.view.RtDatePicker;

public class RtBuyTicketFragment_ViewBinding implements Unbinder {
  private RtBuyTicketFragment target;

  /**
   * Each lookup uses ButterKnife's required-view helpers. If a view is missing, or is not of the
   * expected type, an exception naming the field in the quoted string is thrown, and binding stops
   * there.
   */
  public RtBuyTicketFragment_ViewBinding(RtBuyTicketFragment target, View source) {
    this.target = target;

    target.fromAirportPicker = Utils.findRequiredViewAsType(source, R.id.fromAirportPicker, "field 'fromAirportPicker'", RtAirportPicker.class);
    target.swapToFromButton = Utils.findRequiredViewAsType(source, R.id.swapToFromButton, "field 'swapToFromButton'", ImageView.class);
    target.toAirportPicker = Utils.findRequiredViewAsType(source, R.id.toAirportPicker, "field 'toAirportPicker'", RtAirportPicker.class);
    target.childrenPicker = Utils.findRequiredView(source, R.id.childrenPicker, "field 'childrenPicker'");
    target.childrenNumberView = Utils.findRequiredViewAsType(source, R.id.childrenNumberView, "field 'childrenNumberView'", TextView.class);
    target.directFlightDatePicker = Utils.findRequiredViewAsType(source, R.id.directFlightDatePicker, "field 'directFlightDatePicker'", RtDatePicker.class);
    target.returnFlightDatePicker = Utils.findRequiredViewAsType(source, R.id.returnFlightDatePicker, "field 'returnFlightDatePicker'", RtDatePicker.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", SegmentedGroup.class);
    target.returnFlightDateTitle = Utils.findRequiredViewAsType(source, R.id.returnFlightDateTitle, "field 'returnFlightDateTitle'", TextView.class);
    target.datePickersDivider = Utils.findRequiredView(source, R.id.datePickersDivider, "field 'datePickersDivider'");
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", Button.class);
  }

  /**
   * Can run only once per binding. The target reference is cleared first, so a second call throws
   * IllegalStateException instead of silently doing nothing. All eleven view fields are then set
   * to null, which drops the fragment's references to the old view hierarchy.
   */
  @Override public void unbind() {
    RtBuyTicketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromAirportPicker = null;
    target.swapToFromButton = null;
    target.toAirportPicker = null;
    target.childrenPicker = null;
    target.childrenNumberView = null;
    target.directFlightDatePicker = null;
    target.returnFlightDatePicker = null;
    target.radioGroup = null;
    target.returnFlightDateTitle = null;
    target.datePickersDivider = null;
    target.searchButton = null;
  }
}
