/*
 * Full-screen date picker. newInstance packs the initial date, the allowed DateRange and an
 * optional title into arguments, and onCreate unpacks them and takes the listener from the target
 * fragment. onCreateView wires a header showing the chosen date to a month pager. The pager checks
 * each day through calendarCallback, which asks dateInterval. A tap on an allowed day updates the
 * header, reports the date with the request code and clears the navigation. Every day check
 * dereferences dateInterval, so a picker has to be given a range.
 */
package pro.bacca.uralairlines.fragments.pickers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.co.genestream.monthview.MonthViewPager;
import jp.co.genestream.monthview.DayEnabledChecker;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.utils.date.DateRange;
import pro.bacca.uralairlines.utils.date.LocalDate;

public class DatePickerFragment extends ToolbarFragment {
  TextView weekdayView;
  TextView monthYearView;
  TextView dayView;
  LocalDate selectedDate;
  DatePickerFragment.DateSelectedListener listener;
  TextView pickedMonthView;
  DateRange dateInterval;
  /**
   * Null means the default date picker title; it is set only when the arguments contain a title
   * resource.
   */
  Integer customTitleRes;
  ImageButton nextMonthButton;
  ImageButton prevMonthButton;

  public DatePickerFragment() {
  }

  public static <T extends Fragment & DateSelectedListener>
  DatePickerFragment newInstance(T fragment, int requestCode, LocalDate selectedDate,
                                 DateRange dateInterval, Integer customTitleRes) {
    DatePickerFragment dialog = new DatePickerFragment();
    if (fragment != null) {
      dialog.setTargetFragment(fragment, requestCode);
    } else {
      throw new IllegalArgumentException("resultTarget is null or doesn't implement OnAirportSelectedListener");
    }
    final Bundle args = new Bundle();
    args.putSerializable("selectedDate", selectedDate);
    args.putSerializable("dateInterval", dateInterval);
    // The title is stored only when given, so onCreate can use containsKey to tell an absent title
    // from a resource id.
    if (customTitleRes != null) {
      args.putInt("customTitleRes", customTitleRes);
    }
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    selectedDate = (LocalDate) args.getSerializable("selectedDate");
    dateInterval = (DateRange) args.getSerializable("dateInterval");
    if (args.containsKey("customTitleRes")) {
      customTitleRes = args.getInt("customTitleRes");
    }
    // The cast requires the target fragment to implement DateSelectedListener; a target of another
    // type fails here with ClassCastException.
    listener = (DateSelectedListener) getTargetFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) this.inflateLayout(inflater, container, R.layout.calendar_date_picker_fragment);

    weekdayView = root.findViewById(R.id.date_picker_weekday);
    dayView = root.findViewById(R.id.date_picker_day);
    monthYearView = root.findViewById(R.id.date_picker_month_and_year);
    pickedMonthView = root.findViewById(R.id.picked_month);

    // A missing initial date falls back to today, and setSelectedDate writes that fallback back
    // into the field.
    LocalDate selectedDate = this.selectedDate;
    if (selectedDate == null) {
      selectedDate = LocalDate.today();
    }
    // setSelectedDate writes to the header views, so it can run only after they have been found
    // above.
    setSelectedDate(selectedDate);

    final MonthViewPager monthViewPager = root.findViewById(R.id.month_view);

    // GregorianCalendar expects a zero-based month in this position.
    Calendar calendar = new GregorianCalendar(selectedDate.getYear(), selectedDate.getMonthIndex(),
            selectedDate.getDay());

    monthViewPager.setSelection(calendar, 2, this.calendarCallback);
    // The LLLL pattern gives the standalone month name, matching updateHeader so the label looks
    // the same before and after paging.
    pickedMonthView.setText(selectedDate.formatWith("LLLL yyyy"));

    final DatePickerFragment pickerFragment = this;
    monthViewPager.setOnMonthChangeListener(
            (newCalendar -> pickerFragment.updateHeader(newCalendar)));

    monthViewPager.setOnDayClickListener(
            (newCalendar -> pickerFragment.onDaySelected(monthViewPager, newCalendar)));
    nextMonthButton = root.findViewById(R.id.buttonNextMonth);
    prevMonthButton = root.findViewById(R.id.buttonPrevMonth);

    nextMonthButton.setOnClickListener((view) -> goToNextMonth(monthViewPager, view));

    prevMonthButton.setOnClickListener((view) -> goToPreviousMonth(monthViewPager, view));

    hideKeyboard();
    return root;
  }

  private void updateHeader(Calendar newFocusedMonth) {
    SimpleDateFormat sdfm = new SimpleDateFormat("LLLL yyyy");
    pickedMonthView.setText(sdfm.format(newFocusedMonth.getTime()));
  }

  private void onDaySelected(MonthViewPager monthViewPager, Calendar calendar) {
    LocalDate localDate = LocalDate.fromCalendar(calendar);
    // Taps on days outside dateInterval are ignored entirely.
    if (!isDateAllowed(localDate)) {
      return;
    }
    // The selection is redrawn and the header updated before the listener is called, and the
    // listener receives the field that setSelectedDate has just set.
    monthViewPager.setSelection(calendar, 2, calendarCallback);
    setSelectedDate(localDate);
    listener.onDateSelected(selectedDate, getTargetRequestCode());
    getMainController().clearAll();
  }

  private static void goToNextMonth(MonthViewPager monthViewPager, View buttonView) {
    // Moves the pager one item forward with an animated scroll.
    monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() + 1, true);
  }

  private static void goToPreviousMonth(MonthViewPager monthViewPager, View buttonView) {
    monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() - 1, true);
  }

  /**
   * Created with the instance, so the same checker is handed to the pager on first display and
   * again after each day tap.
   */
  DayEnabledChecker calendarCallback = calendar -> DatePickerFragment.this.isCalendarAllowed(calendar);

  private boolean isCalendarAllowed(Calendar calendar) {
    LocalDate localDate = LocalDate.fromCalendar(calendar);
    return isDateAllowed(localDate);
  }

  boolean isDateAllowed(LocalDate localDate) {
    return dateInterval.contains(localDate);
  }


  public void setSelectedDate(LocalDate date) {
    String monthYear = date.formatWith("MMMM, yyyy");
    // The weekday name is lowercased, while the month and year line uses the MMMM pattern followed
    // by a comma.
    String dayMonth = date.formatWith("EEEE").toLowerCase();
    String day = date.formatWith("d");

    selectedDate = date;
    weekdayView.setText(dayMonth);
    dayView.setText(day);
    monthYearView.setText(monthYear);
  }

  @Override
  public void setupNavigation() {
    this.showBackButton = true;
    int titleResId = customTitleRes != null ? customTitleRes : R.string.date_picker_title;
    this.title = getString(titleResId);
    super.setupNavigation();

  }

  @Override
  public String getTitle() {
    return "CalendarDatePicker";
  }

  public interface DateSelectedListener {
    void onDateSelected(LocalDate date, int requestCode);
  }
}
