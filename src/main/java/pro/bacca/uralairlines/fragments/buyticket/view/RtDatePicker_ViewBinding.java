/*
 * Binds the five views of RtDatePicker's content to its fields by id and type, and nulls them
 * again on unbind. Every lookup is required, so content that lacks one of these ids, or holds the
 * wrong view type, fails at bind time and not later.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtDatePicker_ViewBinding implements Unbinder {
  private RtDatePicker target;

  public RtDatePicker_ViewBinding(RtDatePicker target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.rt_date_picker_button, "field 'button'", ImageView.class);
    target.dayOfMonthView = Utils.findRequiredViewAsType(source, R.id.rt_date_picker_day_of_month, "field 'dayOfMonthView'", TextView.class);
    target.dayOfWeekView = Utils.findRequiredViewAsType(source, R.id.rt_date_picker_day_of_week, "field 'dayOfWeekView'", TextView.class);
    target.monthAndYearView = Utils.findRequiredViewAsType(source, R.id.rt_date_picker_month_and_year, "field 'monthAndYearView'", TextView.class);
    target.textContainerView = Utils.findRequiredViewAsType(source, R.id.rt_date_picker_text_container, "field 'textContainerView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RtDatePicker target = this.target;
    // The target is cleared before the fields are, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.dayOfMonthView = null;
    target.dayOfWeekView = null;
    target.monthAndYearView = null;
    target.textContainerView = null;
  }
}
