/*
 * Draws a row of dot buttons, one per page, but only when there is more than one page. It
 * highlights the dot of the current page and reports taps by the dot's child index. setPageCount
 * adds or removes dots at the end to match the new count. It also pulls the current page back
 * inside range before the count changes.
 */
package pro.bacca.uralairlines.fragments.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import pro.bacca.uralairlines.R;
import timber.log.Timber;

public class SOSliderPageIndicator extends LinearLayout {
    private int pageCount = 0;
    /**
     * -1 means no page is selected yet.
     */
    private int currentPage = -1;
    private OnPageIndicatorClickListener clickListener;

    public SOSliderPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorClickListener(OnPageIndicatorClickListener listener) {
        this.clickListener = listener;
    }

    public void setPageCount(int count) {
        if (count < 0)
            throw new IllegalArgumentException("Count must be not less than 0");
        // For example, with the current page at 4 and a new count of 3, page 2 becomes current
        // while the old dots still exist.
        if (currentPage > count - 1) // move current page to new last page
            setCurrentPage(count - 1);
        // a single page gets no dots
        int dotsCount = count > 1
                ? count
                : 0;
        int actualCount = pageCount > 1
                ? pageCount
                : 0;

        // Going from 1 page to 3 adds 3 dots, while going from 4 pages to 1 removes all 4.
        if (dotsCount > actualCount) {
            addDots(dotsCount - actualCount);
            // The current page can still be -1 here; getChildAt then returns null, and
            // setDotActive does nothing.
            if (actualCount == 0) // if layout was empty we need to activate current page dot
                setDotActive(currentPage, true);
        } else if (dotsCount < actualCount) {
            removeDots(actualCount - dotsCount);
        }

        pageCount = count;
    }

    public void setCurrentPage(int index) {
        // Out-of-range indexes are clamped to the last page, which is -1 when the count is 0.
        if (index > pageCount - 1) {
            Timber.d("setCurrentPage: Trying to set current page to " + index + " but current page count is " + pageCount);
            index = pageCount - 1;
        }
        if (currentPage == index) return;

        // With at most one page there are no dots, so only the index is recorded.
        if (pageCount > 1) {
            setDotActive(currentPage, false);
            setDotActive(index, true);
        }

        currentPage = index;
    }

    private void setDotActive(int dotIndex, boolean active) {
        ImageButton dot = (ImageButton) getChildAt(dotIndex);
        if (dot == null) return;
        if (active)
            dot.setImageResource(R.drawable.main_slider_change_slide_button_active);
        else
            dot.setImageResource(R.drawable.main_slider_change_slide_button);
    }

    private void addDot() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageButton child = (ImageButton) inflater
                .inflate(R.layout.soslider_page_indicator_button, this, false);
        child.setOnClickListener(dotClickListener);
        addView(child);
    }

    private void addDots(int count) {
        for (int i = 0; i < count; i++) {
            addDot();
        }
    }

    private void removeDots(int count) {
        // Dots are always removed from the end, so the remaining children keep their page indexes.
        removeViews(getChildCount() - count, count);
    }

    private OnClickListener dotClickListener = this::onDotClicked;

    private void onDotClicked(View clickedDot) {
        // Dots are added in page order, so a dot's child index is its page number.
        if (clickListener != null)
            clickListener.onPageIndicatorClick(indexOfChild(clickedDot));
    }

    public interface OnPageIndicatorClickListener {
        void onPageIndicatorClick(int index);
    }
}
