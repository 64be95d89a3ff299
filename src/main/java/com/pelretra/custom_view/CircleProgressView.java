/*
 * setPercent clamps and stores the fraction and triggers a redraw. onDraw draws a grey full ring
 * and then a blue arc of the same size over it.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the progress, a fraction from 0 to 1.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setPercent(float percent) {
        // Values outside the range are pinned, so 1.3 becomes 1 and -0.2 becomes 0.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the view. For a 300 ×
        // 200 view at density 2, the stroke is 12, size is 200 and the oval is (56, 6, 244, 194).
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#3D8BF2"));
        // Starts at -90°, which is the top, and sweeps 360 × percent; 0.25 draws a quarter ring to
        // the right side.
        canvas.drawArc(oval, -90, 360 * percent, false, paint);
    }
}
