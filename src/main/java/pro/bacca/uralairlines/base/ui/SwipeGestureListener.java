package pro.bacca.uralairlines.base.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into a swipe in one of four directions, the one along which the finger moved
 * farthest, and passes it to the listener.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction { up, down, left, right }

    public interface SwipeListener {
        void onSwipe(Direction direction);
    }

    private SwipeListener swipeListener;

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims the gesture so the detector also reports its fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (swipeListener == null || e1 == null || e2 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dy) >= Math.abs(dx)) {
            swipeListener.onSwipe(dy < 0 ? Direction.up : Direction.down);
        } else {
            swipeListener.onSwipe(dx < 0 ? Direction.left : Direction.right);
        }
        return true;
    }
}
