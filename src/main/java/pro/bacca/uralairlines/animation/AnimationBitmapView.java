/*
 * Each animation step stores the animated value in percent and calls invalidate. onDraw then clips
 * the canvas to that share of the view's size and draws inside the clip, using the image view's
 * own drawing or the fill paint. The image keeps its normal layout; only the clip changes, so the
 * visible part follows percent.
 */
package pro.bacca.uralairlines.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Shows its image filled up to a percentage (0 to 100), growing from the bottom up or from left to
 * right; the percentage moves to a new value by animation. Without an image it fills a plain colour.
 */
public class AnimationBitmapView extends AppCompatImageView {

    public enum Direction { BOTTOM_TOP, LEFT_RIGHT }

    private Direction direction = Direction.BOTTOM_TOP;
    /**
     * Share filled, from 0 to 100. It stays 0 until an animation sets it, and at 0 the clip is
     * empty in both directions, so the view shows nothing at first.
     */
    private float percent;
    private final Paint fill = new Paint();

    public AnimationBitmapView(Context context) {
        this(context, null);
    }

    public AnimationBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0xFF1E5AA8);
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    public void animateBetween(int from, int to, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> {
            // The values are floats between from and to, so the fill moves smoothly rather than in
            // whole-percent steps.
            percent = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void startAnimation(int from, int to, long durationMs) {
        animateBetween(from, to, durationMs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.save();
        if (direction == Direction.BOTTOM_TOP) {
            // This keeps the bottom part: with h 200 and percent 25, the clip runs from y 150 to
            // 200.
            canvas.clipRect(0, h - h * percent / 100f, w, h);
        } else {
            canvas.clipRect(0, 0, w * percent / 100f, h);
        }
        if (getDrawable() == null) {
            canvas.drawRect(0, 0, w, h, fill);
        } else {
            super.onDraw(canvas);
        }
        canvas.restore();
    }
}
