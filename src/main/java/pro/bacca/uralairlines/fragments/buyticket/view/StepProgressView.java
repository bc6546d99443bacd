/*
 * Draws a numbered step indicator: a dashed horizontal line through the vertical centre, plus one
 * filled, outlined circle per step, spaced evenly between the padding edges, with a centred
 * 1-based number in each. The step at currentStep gets the active fill and text colours and the
 * others get the inactive ones. Setters update paints or fields and then call invalidate, except
 * the radius setter, which calls requestLayout because the radius also sets the measured height.
 */
package pro.bacca.uralairlines.fragments.buyticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.Styleables;

public class StepProgressView extends View {
    /**
     * Kept at 2 or more, because onDraw divides the spacing by numberOfSteps - 1.
     */
    private int numberOfSteps;

    /**
     * Zero-based index, kept within 0..numberOfSteps-1 when set.
     */
    private int currentStep;

    private float circleRadius;

    private Paint fillPaint = new Paint();

    private Paint strokePaint = new Paint();

    private Paint textPaint = new Paint();

    private Rect textBounds = new Rect();

    /**
     * Used as both the dash length and the gap length of the line.
     */
    private float dashWidth;

    private DashPathEffect dashEffect;

    private int activeStepColor;

    private int inactiveStepColor;

    private int activeStepTextColor;

    private int inactiveStepTextColor;

    public StepProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();

        final TypedArray a = context.obtainStyledAttributes(
                attrs, Styleables.Styleable.StepProgressView, defStyleAttr, R.style.StepProgressViewDefault);

        // Attributes are read by index; the step count must be set before the current step,
        // because clamping uses numberOfSteps.
        setNumberOfSteps(a.getInteger(8, 2));
        setCurrentStep(a.getInteger(4, 0));
        setCircleRadius(a.getDimension(3, 50));
        setTextSize(a.getDimension(11, 32));
        // A typeface attribute replaces the light default set in initPaints.
        setTypeface(Typeface.create(a.getString(0), Typeface.NORMAL));
        setStrokeWidth(a.getDimension(10, 10));
        setStrokeColor(a.getColor(9, Color.WHITE));
        setDashWidth(a.getDimension(5, 5));
        activeStepColor = a.getColor(1, Color.WHITE);
        inactiveStepColor = a.getColor(6, 0xFFE61D37);
        activeStepTextColor = a.getColor(2, 0xFFE61D37);
        inactiveStepTextColor = a.getColor(7, Color.WHITE);
        a.recycle();

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public StepProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        fillPaint.setAntiAlias(true);

        strokePaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint.setAntiAlias(true);

        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Outer circles touch the padding edges. Example: width 500, no padding, radius 50 and 3
        // steps give startX 50, endX 450, spacing 400 / 2 = 200 and centres at 50, 250 and 450.
        float startX = paddingLeft + circleRadius;
        float endX = width - circleRadius - paddingRight;
        // The content height is halved in int arithmetic, so y drops any half pixel.
        float y = paddingTop + (height - paddingTop - paddingBottom) / 2;

        strokePaint.setPathEffect(dashEffect);

        canvas.drawLine(startX, y, endX, y, strokePaint);

        // Clearing the effect makes the circle outlines solid.
        strokePaint.setPathEffect(null);

        float containerWidth = width - 2 * circleRadius - paddingLeft - paddingRight;

        for (int i = 0; i < numberOfSteps; i++) {
            fillPaint.setColor(i == currentStep? activeStepColor: inactiveStepColor);

            float barBx = startX + containerWidth / (numberOfSteps - 1) * i;
            canvas.drawCircle(barBx, y, circleRadius, fillPaint);
            // Shrinking the radius by half the stroke width keeps the outline inside the filled
            // circle.
            canvas.drawCircle(barBx, y, circleRadius - getStrokeWidth() / 2, strokePaint);

            String text = String.valueOf(i + 1);

            textPaint.setColor(i == currentStep? activeStepTextColor: inactiveStepTextColor);

            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textPaint.setTextAlign(Paint.Align.CENTER);

            // textBounds is relative to the baseline, so subtracting its centerY puts the glyphs'
            // visual centre on y.
            canvas.drawText(text,
                    barBx,
                    y - textBounds.centerY(),
                    textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width stays as the default measurement gives it; the height defaults to the circle
        // diameter plus vertical padding. Example: radius 50 with padding 10 on each side gives
        // 120; AT_MOST 100 cuts that to 100, and EXACTLY uses the given size.
        int defaultHeight = (int) Math.ceil(2 * circleRadius) + getPaddingTop() + getPaddingBottom();
        defaultHeight = Math.max(defaultHeight, getSuggestedMinimumHeight());

        int height = defaultHeight;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultHeight, heightSize);
        }

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public int getNumberOfSteps() {
        return numberOfSteps;
    }

    public void setNumberOfSteps(int numberOfSteps) {
        if (numberOfSteps < 2) {
            throw new IllegalArgumentException("Number of steps must be >= 2");
        }

        this.numberOfSteps = numberOfSteps;

        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        if (currentStep < 0) {
            throw new IllegalArgumentException("Current step must be >= 0");
        }

        // Values past the last step are clamped, so 5 with 3 steps becomes 2; negative values
        // throw.
        this.currentStep = (currentStep > numberOfSteps - 1)? numberOfSteps - 1: currentStep;

        invalidate();
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;

        // The radius changes the default height, so a layout pass is needed and not just a redraw.
        requestLayout();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);

        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);

        invalidate();
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);

        invalidate();
    }

    public float getDashWidth() {
        return dashWidth;
    }

    public void setDashWidth(float dashWidth) {
        // A new effect is built only when the width changes, or on the first call while dashEffect
        // is still null.
        if (this.dashWidth != dashWidth || dashEffect == null) {
            this.dashWidth = dashWidth;

            dashEffect = new DashPathEffect(new float[]{dashWidth, dashWidth}, 0);

            invalidate();
        }
    }

    public int getInactiveStepTextColor() {
        return inactiveStepTextColor;
    }

    public void setInactiveStepTextColor(int inactiveStepTextColor) {
        this.inactiveStepTextColor = inactiveStepTextColor;

        invalidate();
    }

    public int getActiveStepTextColor() {
        return activeStepTextColor;
    }

    public void setActiveStepTextColor(int activeStepTextColor) {
        this.activeStepTextColor = activeStepTextColor;

        invalidate();
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);

        invalidate();
    }
}
