/*
 * Draws one dot per adapter page in a row centred in the view, and redraws when the attached pager
 * selects another page; setViewPager wires the pager in, and onDraw reads its adapter count and
 * current item on each pass.
 */
package pro.bacca.uralairlines.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops its page changes from redrawing this view.
        if (this.pager != null) this.pager.removeOnPageChangeListener(this);
        this.pager = pager;
        // The pager must not be null, since it is dereferenced here.
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) return;
        int count = pager.getAdapter().getCount();
        // The radius is a third of the height, and centres are three radii apart, which leaves one
        // radius of gap between dots; the first centre is placed so the row is centred. Example:
        // width 200, height 30 and three pages give radius 10, step 30 and first x 70, so the
        // centres fall at 70, 100 and 130.
        float radius = getHeight() / 3f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? 0xFF1E5AA8 : 0xFFCFD2D6);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection redraws, so the filled dot jumps to the new page instead of following
        // the scroll.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
