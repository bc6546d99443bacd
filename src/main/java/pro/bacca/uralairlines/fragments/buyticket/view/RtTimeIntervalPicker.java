/*
 * A vertical compound view for choosing a time-of-day range. The user can drag a two-thumb seek
 * bar measured in minutes or tap a morning, afternoon or evening preset. Both inputs go through
 * setTimeInterval, which stores the interval and pushes it back to the seek bar, the range label
 * and the preset group, so the widgets stay in step whichever one changed. Only the interval is
 * saved and restored across instance state.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.Styleables;
import pro.bacca.uralairlines.utils.date.TimeInterval;

public class RtTimeIntervalPicker extends LinearLayout {
    /**
     * Preset intervals are compared by equals to decide which preset button is checked; each ends
     * at minute 59 of its last hour.
     */
    public static final TimeInterval FULL_DAY = TimeInterval.fromHourMinutes(0 ,0  , 23, 59);
    public static final TimeInterval MORNING = TimeInterval.fromHourMinutes(0 ,0  , 11, 59);
    public static final TimeInterval AFTERNOON = TimeInterval.fromHourMinutes(12 ,0  , 17, 59);
    public static final TimeInterval EVENING = TimeInterval.fromHourMinutes(18 ,0  , 23, 59);

    @BindView(R.id.rt_time_interval_picker_title)
    TextView titleView;

    @BindView(R.id.timeRangeTextView)
    TextView timeRangeTextView;

    @BindView(R.id.timeRangeSeekBar)
    RangeSeekBar<Integer> rangeSeekBar;

    @BindView(R.id.morningPresetButton)
    RadioButton morningPresetButton;

    @BindView(R.id.afternoonPresetButton)
    RadioButton afternoonPresetButton;

    @BindView(R.id.eveningPresetButton)
    RadioButton eveningPresetButton;

    @BindView(R.id.timePresetsRadioGroup)
    SegmentedGroup timePresetsRadioGroup;

    private String title;

    /**
     * Starts as the whole day, which matches no preset; the seek bar and label are not synced to
     * it until setTimeInterval first runs.
     */
    private TimeInterval timeInterval = FULL_DAY;

    public RtTimeIntervalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public RtTimeIntervalPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Styleable.RtTimeIntervalPicker, defStyleAttr, defStyleRes);
        // Attribute index 0 lets a layout supply its own content layout, which must still contain
        // every view bound by id, or binding fails.
        inflateContent(a.getResourceId(0, R.layout.rt_time_interval_picker_content));
        // Index 1 is the title; a missing attribute gives null text.
        setTitle(a.getString(1));
        a.recycle();
        setOrientation(VERTICAL);

        // Listeners go on the bound views, so they can only be attached after inflation and
        // binding.
        bindListeners();
    }

    private void inflateContent(int layoutResId) {
        // Inflating with this as root attaches the content directly to the picker, and binding
        // must come after so the fields find those children.
        inflate(getContext(), layoutResId, this);
        ButterKnife.bind(this);

        // Inner views keep no ids and no own state; the picker saves the interval itself
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setId(NO_ID);
            child.setSaveFromParentEnabled(false);
        }
    }

    private void bindListeners() {
        timePresetsRadioGroup.setOnCheckedChangeListener(this::onPresetChecked);
        // Intermediate ranges are reported during a drag, so the label and preset check update
        // live.
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(this::onRangeChanged);
    }

    /**
     * Ids other than the three presets, such as the -1 a RadioGroup reports after clearCheck,
     * leave the interval as it is.
     */
    private void onPresetChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.morningPresetButton: {
                setTimeInterval(MORNING);
                break;
            }
            case R.id.afternoonPresetButton: {
                setTimeInterval(AFTERNOON);
                break;
            }
            case R.id.eveningPresetButton: {
                setTimeInterval(EVENING);
                break;
            }
        }
    }

    /**
     * Seek bar values are passed as minutes to fromMinutes; if the result equals a preset, that
     * preset becomes checked, otherwise the check is cleared.
     */
    private void onRangeChanged(RangeSeekBar bar, Integer start, Integer end) {
        setTimeInterval(TimeInterval.fromMinutes(start, end));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.interval = timeInterval;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; the base state is restored first,
        // then the interval is reapplied so all widgets redraw from it.
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        setTimeInterval(ss.interval);
    }

    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    /**
     * Single point where the interval changes: it moves both thumbs, rewrites the label and
     * re-syncs the preset check, and checking a preset can call back here with that same preset.
     */
    public void setTimeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
        rangeSeekBar.setSelectedMinValue(timeInterval.getMinTime());
        rangeSeekBar.setSelectedMaxValue(timeInterval.getMaxTime());
        updateTimeRangeText(timeInterval);
        updatePresetChecked();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * Any range that is not one of the three presets, including FULL_DAY, clears the selection.
     */
    private void updatePresetChecked() {
        if (MORNING.equals(timeInterval)) {
            timePresetsRadioGroup.check(R.id.morningPresetButton);
        }
        else if (AFTERNOON.equals(timeInterval)) {
            timePresetsRadioGroup.check(R.id.afternoonPresetButton);
        }
        else if (EVENING.equals(timeInterval)) {
            timePresetsRadioGroup.check(R.id.eveningPresetButton);
        }
        else {
            timePresetsRadioGroup.clearCheck();
        }
    }

    /**
     * The format string receives start hour, start minute, end hour and end minute, in that order.
     */
    private void updateTimeRangeText(TimeInterval interval) {
        timeRangeTextView.setText(getResources().getString(
                R.string.rt_time_range_format,
                interval.getStartHour(), interval.getStartMinute(),
                interval.getEndHour(), interval.getEndMinute()));
    }

    /**
     * Carries the interval through a Parcel as a Serializable after the base state, and the parcel
     * constructor reads it back in that same order.
     */
    public static class SavedState extends BaseSavedState {
        TimeInterval interval;

        public SavedState(Parcel in) {
            super(in);
            interval = (TimeInterval) in.readSerializable();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(interval);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
