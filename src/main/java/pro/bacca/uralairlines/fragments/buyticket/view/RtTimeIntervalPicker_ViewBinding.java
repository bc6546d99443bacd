/*
 * Binds the picker's views. The constructor finds each required child of source by id, checks its
 * type and stores it in the picker's package-visible field. unbind clears those fields and the
 * stored target.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import pro.bacca.uralairlines.R;

public class RtTimeIntervalPicker_ViewBinding implements Unbinder {
  private RtTimeIntervalPicker target;

  public RtTimeIntervalPicker_ViewBinding(RtTimeIntervalPicker target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when a view is missing or has another
    // type, so binding fails at once on a layout without these ids.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.rt_time_interval_picker_title, "field 'titleView'", TextView.class);
    target.timeRangeTextView = Utils.findRequiredViewAsType(source, R.id.timeRangeTextView, "field 'timeRangeTextView'", TextView.class);
    // The raw RangeSeekBar class is passed, so the Integer type argument is not checked here.
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.timeRangeSeekBar, "field 'rangeSeekBar'", RangeSeekBar.class);
    target.morningPresetButton = Utils.findRequiredViewAsType(source, R.id.morningPresetButton, "field 'morningPresetButton'", RadioButton.class);
    target.afternoonPresetButton = Utils.findRequiredViewAsType(source, R.id.afternoonPresetButton, "field 'afternoonPresetButton'", RadioButton.class);
    target.eveningPresetButton = Utils.findRequiredViewAsType(source, R.id.eveningPresetButton, "field 'eveningPresetButton'", RadioButton.class);
    target.timePresetsRadioGroup = Utils.findRequiredViewAsType(source, R.id.timePresetsRadioGroup, "field 'timePresetsRadioGroup'", SegmentedGroup.class);
  }

  @Override
  public void unbind() {
    RtTimeIntervalPicker target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeRangeTextView = null;
    target.rangeSeekBar = null;
    target.morningPresetButton = null;
    target.afternoonPresetButton = null;
    target.eveningPresetButton = null;
    target.timePresetsRadioGroup = null;
  }
}
