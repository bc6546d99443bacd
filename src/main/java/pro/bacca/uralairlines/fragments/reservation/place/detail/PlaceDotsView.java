/*
 * Draws three small dots, one density-independent pixel in radius, in a fixed color, stacked in a
 * vertical column at the top, middle and bottom of the view.
 */
package pro.bacca.uralairlines.fragments.reservation.place.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.ViewUtils;

public class PlaceDotsView extends View {
    private Paint paint;
    private int radius;

    public PlaceDotsView(Context context) {
        // Passes null attributes and default style 0, so the view is set up only by initPaint.
        this(context, null, 0);
    }

    public PlaceDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        // The radius is worked out once, at construction, and is used both as the dot size and as
        // the spacing offset in onDraw.
        radius = ViewUtils.dpToPx(getContext(), 1);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.reservation_main_bg_color_next));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The dots sit one radius left of center. With radius 2px and height 30px, their centers
        // fall at y = 4, 13 and 26.
        canvas.drawCircle(centerX - radius, radius * 2, radius, paint);
        canvas.drawCircle(centerX - radius, centerY - radius, radius, paint);
        canvas.drawCircle(centerX - radius, getHeight() - 2 * radius, radius, paint);
    }
}
