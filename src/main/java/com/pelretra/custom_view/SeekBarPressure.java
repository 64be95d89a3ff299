/*
 * Draws a track with two round thumbs and turns touches into a progress from 0 to MAX. A down
 * event picks which thumb moves. That down and each later move set that thumb, clamped so low
 * never passes high, and report both values divided by MAX. The listener hears onProgressBefore on
 * down, onProgressChanged on down and on each move, and onProgressAfter on up or cancel.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar with two thumbs on a 0-100 scale. The listener hears the range as fractions 0-1.
 */
public class SeekBarPressure extends View {

    public interface OnSeekBarChangeListener {
        void onProgressBefore();

        void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);

        void onProgressAfter();
    }

    private static final double MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private double progressLow = 0;
    private double progressHigh = MAX;
    private boolean movingLow;
    private OnSeekBarChangeListener listener;

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgressLow(double progressLow) {
        // Clamps into the range from 0 to progressHigh, so with high at 60, setProgressLow(75)
        // stores 60.
        this.progressLow = Math.max(0, Math.min(progressHigh, progressLow));
        invalidate();
    }

    public void setProgressHigh(double progressHigh) {
        // Clamps into the range from progressLow to MAX, so with low at 30, setProgressHigh(10)
        // stores 30.
        this.progressHigh = Math.min(MAX, Math.max(progressLow, progressHigh));
        invalidate();
    }

    private float xOf(double progress) {
        // The track runs from thumbRadius to width minus thumbRadius, so a thumb at either end
        // stays inside the view. With width 220 and radius 10, progress 50 lands at x 110.
        return (float) (thumbRadius + (getWidth() - 2 * thumbRadius) * progress / MAX);
    }

    private double progressAt(float x) {
        // Inverse of xOf, clamped so touches beyond the track ends pin the thumb at 0 or MAX. With
        // width 220 and radius 10, x 60 gives 25.
        double progress = (x - thumbRadius) * MAX / (getWidth() - 2 * thumbRadius);
        return Math.max(0, Math.min(MAX, progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to three thumb radii unless the parent's spec fixes it or caps it lower.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.parseColor("#3D8BF2"));
        canvas.drawLine(xOf(progressLow), y, xOf(progressHigh), y, paint);
        canvas.drawCircle(xOf(progressLow), y, thumbRadius, paint);
        canvas.drawCircle(xOf(progressHigh), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double progress = progressAt(event.getX());
        switch (event.getActionMasked()) {
            // With low 20 and high 80, a touch at 45 moves low, because 25 is less than 35. With
            // both thumbs at 40, a touch at 30 moves low and one at 50 moves high.
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; when they meet, the one on the touched side (low at the end).
                movingLow = progressLow == progressHigh ? progress < progressLow || progressLow == MAX
                        : Math.abs(progress - progressLow) < Math.abs(progress - progressHigh);
                // Keeps a scrolling parent from taking the drag once a thumb is grabbed.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onProgressBefore();
                }
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                // Since the setters clamp against the other thumb, dragging past it pins the
                // moving thumb at the other's value instead of swapping them.
                if (movingLow) {
                    setProgressLow(progress);
                } else {
                    setProgressHigh(progress);
                }
                if (listener != null) {
                    // Progress 25 is reported as 0.25.
                    listener.onProgressChanged(this, progressLow / MAX, progressHigh / MAX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onProgressAfter();
                }
                return true;
        }
        // Other actions, such as extra pointers going down, get the default View handling.
        return super.onTouchEvent(event);
    }
}
