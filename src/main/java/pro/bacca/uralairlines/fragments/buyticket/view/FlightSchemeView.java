/*
 * Draws a horizontal line through evenly spaced circles, each one filled and then outlined. The
 * constructor sets up both paints, then passes the styled attribute values through the public
 * setters, so the minimum of two points is checked from the start. onDraw places the first and
 * last centres one radius in from the side edges. onMeasure keeps the width chosen by the parent
 * and sizes the height to fit one circle.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.Styleables.Styleable;

public class FlightSchemeView extends View {

    private Paint pointFillPaint;
    private Paint strokePaint;

    private float pointRadius;
    private int numberOfPoints;

    public FlightSchemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightSchemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        pointFillPaint = new Paint();
        strokePaint = new Paint();

        initPaints();

        // Values come from the layout first, then the defStyle theme attribute, then the
        // FlightSchemeViewDefault style; the literal defaults below apply only when none of these
        // sets an index.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.FlightSchemeView, defStyle, R.style.FlightSchemeViewDefault);

        // A value under 2 from XML makes the setter throw, which fails inflation.
        setNumberOfPoints(array.getInteger(0, 2));

        pointRadius = array.getDimension(2, 50.0f);

        setStrokeWidth( array.getDimension(4, 10.0f) );
        setStrokeColor( array.getColor(3, Color.BLACK) );
        setPointFillColor( array.getColor(1, Color.RED) );

        array.recycle();
    }

    private void initPaints() {
        pointFillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        float centerY = height / 2;

        canvas.drawLine(pointRadius, centerY, width - pointRadius, centerY, strokePaint);

        float spacing = width - pointRadius * 2;

        for (int pointIndex = 0; pointIndex < numberOfPoints; pointIndex++) {
            // The setter keeps at least two points, so the divisor is never zero. With width 300,
            // radius 50 and three points, spacing is 200 and the centres fall at 50, 150 and 250.
            float centerX = pointRadius + (spacing / (numberOfPoints - 1)) * pointIndex;
            canvas.drawCircle(centerX, centerY, pointRadius, pointFillPaint);
            // Shrinking the outline radius by half the stroke width keeps the whole stroke inside
            // the filled circle's edge.
            canvas.drawCircle(centerX, centerY, pointRadius - getStrokeWidth() / 2, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The wanted height is the diameter rounded up (radius 20.5 gives 41), or the suggested
        // minimum if that is larger. EXACTLY takes the parent's size, AT_MOST caps at it, and
        // UNSPECIFIED keeps the wanted height.
        int desiredHeight = Math.max((int) Math.ceil(pointRadius * 2), getSuggestedMinimumHeight());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(desiredHeight, heightSize);
        }

        setMeasuredDimension(getMeasuredWidth(), desiredHeight);
    }

    public int getNumberOfPoints() {
        return numberOfPoints;
    }

    public void setNumberOfPoints(int numberOfPoints) {
        if (numberOfPoints < 2) {
            throw new IllegalArgumentException("Number of points must be >= 2");
        }
        this.numberOfPoints = numberOfPoints;
        invalidate();
    }

    public float getPointRadius() {
        return pointRadius;
    }

    public void setPointRadius(float pointRadius) {
        this.pointRadius = pointRadius;
        // The radius drives the measured height, so this asks for a new layout; the other setters
        // only need a redraw.
        requestLayout();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public int getPointFillColor() {
        return pointFillPaint.getColor();
    }

    public void setPointFillColor(int pointFillColor) {
        pointFillPaint.setColor(pointFillColor);
        invalidate();
    }

}
