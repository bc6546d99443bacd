/*
 * Connects a boarding-pass fragment to its layout. The constructor finds each required view in the
 * source view, checks its type and stores it in a fragment field, then wires the menu button to
 * the fragment's onMenuClick. unbind reverses this by nulling those fields and detaching the
 * listener, so it is meant to run once, after construction, before the views are dropped.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RobotoTextView;

public class MySingleBoardingPassFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and null afterwards to mark the binding as cleared.
   */
  private MySingleBoardingPassFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View singlePassMenuBtn;

  public MySingleBoardingPassFragment_ViewBinding(final MySingleBoardingPassFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not the requested class,
    // and the quoted text names the field in that error.
    target.flightDate = Utils.findRequiredViewAsType(source, R.id.boarding_pass_date, "field 'flightDate'", RobotoTextView.class);
    target.flightDateFrom = Utils.findRequiredViewAsType(source, R.id.boarding_pass_time, "field 'flightDateFrom'", RobotoTextView.class);
    target.flightSeat = Utils.findRequiredViewAsType(source, R.id.boarding_pass_seat, "field 'flightSeat'", RobotoTextView.class);
    target.flightInfo = Utils.findRequiredViewAsType(source, R.id.boarding_pass_info, "field 'flightInfo'", RobotoTextView.class);
    target.flightFromCity = Utils.findRequiredViewAsType(source, R.id.boarding_pass_from_city, "field 'flightFromCity'", RobotoTextView.class);
    target.flightToCity = Utils.findRequiredViewAsType(source, R.id.boarding_pass_to_city, "field 'flightToCity'", RobotoTextView.class);
    target.boardingEnd = Utils.findRequiredViewAsType(source, R.id.boarding_pass_time_boarding_end, "field 'boardingEnd'", RobotoTextView.class);
    target.passengerName = Utils.findRequiredViewAsType(source, R.id.boarding_pass_passenger_name, "field 'passengerName'", RobotoTextView.class);
    target.boardingClass = Utils.findRequiredViewAsType(source, R.id.boarding_pass_class, "field 'boardingClass'", RobotoTextView.class);
    target.fromAirport = Utils.findRequiredViewAsType(source, R.id.boarding_pass_from_airport, "field 'fromAirport'", TextView.class);
    target.toAirport = Utils.findRequiredViewAsType(source, R.id.boarding_pass_to_airport, "field 'toAirport'", TextView.class);
    target.qrImage = Utils.findRequiredViewAsType(source, R.id.qr_image, "field 'qrImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.single_pass_menu_btn, "method 'onMenuClick'");
    singlePassMenuBtn = view;
    // The debouncing listener ignores clicks that come before it re-enables itself after a click,
    // so rapid taps reach onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick();
      }
    });
  }

  @Override
  public void unbind() {
    MySingleBoardingPassFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching fields that were
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flightDate = null;
    target.flightDateFrom = null;
    target.flightSeat = null;
    target.flightInfo = null;
    target.flightFromCity = null;
    target.flightToCity = null;
    target.boardingEnd = null;
    target.passengerName = null;
    target.boardingClass = null;
    target.fromAirport = null;
    target.toAirport = null;
    target.qrImage = null;

    // Removing the listener stops a later click from reaching a fragment whose fields are now
    // null.
    singlePassMenuBtn.setOnClickListener(null);
    singlePassMenuBtn = null;
  }
}
