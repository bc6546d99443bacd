/* Stand-in for the month view library's MonthViewPager (jp.co.genestream.monthview; not served): one page per
 * month (page = year * 12 + month), each a grid of day cells; days the checker refuses are greyed and not
 * clickable, the selected day is marked. setSelection's name is a plain one: the library's was not found. */
package jp.co.genestream.monthview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class MonthViewPager extends ViewPager {
  public interface OnMonthChangeListener { void onMonthChange(Calendar month); }
  public interface OnDayClickListener { void onDayClick(Calendar day); }

  private Calendar selected;
  private int firstDayOfWeek = Calendar.MONDAY;
  private DayEnabledChecker checker;
  private OnMonthChangeListener monthChangeListener;
  private OnDayClickListener dayClickListener;

  public MonthViewPager(Context context) {
    this(context, null);
  }

  public MonthViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    addOnPageChangeListener(new SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        if (monthChangeListener != null) monthChangeListener.onMonthChange(month(position));
      }
    });
  }

  /** Shows the month of {@code day} with that day selected; weeks start on {@code firstDayOfWeek}. */
  public void setSelection(Calendar day, int firstDayOfWeek, DayEnabledChecker checker) {
    this.selected = (Calendar) day.clone();
    this.firstDayOfWeek = firstDayOfWeek;
    this.checker = checker;
    int position = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
    setAdapter(new MonthAdapter());
    setCurrentItem(position, false);
  }

  public void setOnMonthChangeListener(OnMonthChangeListener listener) {
    monthChangeListener = listener;
  }

  public void setOnDayClickListener(OnDayClickListener listener) {
    dayClickListener = listener;
  }

  private static Calendar month(int position) {
    Calendar month = Calendar.getInstance();
    month.clear();
    month.set(position / 12, position % 12, 1);
    return month;
  }

  private boolean isSelected(Calendar day) {
    return selected != null && selected.get(Calendar.YEAR) == day.get(Calendar.YEAR)
        && selected.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
  }

  private View monthPage(int position) {
    Calendar month = month(position);
    LinearLayout page = new LinearLayout(getContext());
    page.setOrientation(LinearLayout.VERTICAL);
    int lead = (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
    int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int cell = 0; cell < 42; cell++) {
      if (cell % 7 == 0) page.addView(new LinearLayout(getContext()), new LinearLayout.LayoutParams(-1, 0, 1));
      TextView cellView = new TextView(getContext());
      cellView.setGravity(Gravity.CENTER);
      int dayOfMonth = cell - lead + 1;
      if (dayOfMonth >= 1 && dayOfMonth <= days) {
        final Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cellView.setText(String.valueOf(dayOfMonth));
        boolean enabled = checker == null || checker.isEnabled(day);
        cellView.setEnabled(enabled);
        cellView.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
        if (isSelected(day)) cellView.setBackgroundColor(Color.rgb(0xBB, 0xDE, 0xFB));
        if (enabled) cellView.setOnClickListener(v -> {
          if (dayClickListener != null) dayClickListener.onDayClick(day);
        });
      }
      ((LinearLayout) page.getChildAt(cell / 7)).addView(cellView, new LinearLayout.LayoutParams(0, -1, 1));
    }
    return page;
  }

  private class MonthAdapter extends PagerAdapter {
    @Override public int getCount() {
      return 10000 * 12;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      View page = monthPage(position);
      container.addView(page);
      return page;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }
}
