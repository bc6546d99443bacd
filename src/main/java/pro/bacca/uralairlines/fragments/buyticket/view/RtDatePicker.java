/*
 * Shows a calendar button until a date is set, then shows the day of month, the lowercased
 * weekday, and the month with the year. Construction inflates the content layout, binds its views
 * through the generated ButterKnife binding, optionally reads an initial date string from a styled
 * attribute, and then renders. setDate stores a new date and renders again.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.Styleables.Styleable;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class RtDatePicker extends FrameLayout {

    private LocalDate date;

    @BindView(R.id.rt_date_picker_button) ImageView button;
    @BindView(R.id.rt_date_picker_day_of_month) TextView dayOfMonthView;
    @BindView(R.id.rt_date_picker_day_of_week) TextView dayOfWeekView;
    @BindView(R.id.rt_date_picker_month_and_year) TextView monthAndYearView;
    @BindView(R.id.rt_date_picker_text_container) LinearLayout textContainerView;

    public RtDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.RtDatePicker, defStyle, defStyleRes);

        int contentResId = array.getResourceId(0, R.layout.rt_date_picker_content);
        inflateContent(contentResId);

        // Index 1 holds an optional initial date; when it is absent the picker starts empty. A
        // present string must be in a form LocalDate.parse accepts.
        String dateString = array.getString(1);
        if (dateString != null) {
            date = LocalDate.parse(dateString);
        }

        updateViews();

        array.recycle();
    }

    private void inflateContent(int resId) {
        inflate(getContext(), resId, this);
        // Binding has to follow inflation, because the views it looks up exist only once the
        // content has been added to this layout.
        ButterKnife.bind(this);
    }

    private void updateViews() {
        if (date != null) {
            button.setVisibility(GONE);
            textContainerView.setVisibility(VISIBLE);

            dayOfMonthView.setText(date.formatWith("d"));
            dayOfWeekView.setText(date.formatWith("EE").toLowerCase());
            monthAndYearView.setText(date.formatWith("MMMM, yyyy"));
        } else {
            button.setVisibility(VISIBLE);
            // Unlike the airport picker, the empty state collapses the text container with GONE,
            // so it takes no space.
            textContainerView.setVisibility(GONE);
        }
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
        updateViews();
    }

}
