/*
 * Draws one indicator item as a filled pill: onDraw builds a rounded rectangle the full view
 * height tall, with corner radius half the height, and places it horizontally by location.
 * rectWidth stretches the pill past a height-wide circle; setRectWidth redraws at once, while
 * setLocation only stores the value for the next draw.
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
 * 指示器中的Item
 */
public class BannerItemView extends View {
  private static final String TAG = BannerItemView.class.getSimpleName();
  private Paint mPaint;
  private float rectWidth;
  public static final int CENTER = 0;//中心
  public static final int LEFT = 1;//指示小球在最左
  public static final int RIGHT = 2;//指示小球在最右
  /**
   * Chooses the anchor in onDraw; a value other than the three constants matches no case, so rectF
   * keeps its previous bounds.
   */
  private int location = CENTER;
  private RectF rectF;

  public BannerItemView(Context context) {
    super(context);
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    rectF = new RectF();
  }

  public BannerItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setColor(Color.RED);

    rectF = new RectF();
  }

  public BannerItemView(Context context, int location) {
    this(context);
    this.location = location;
  }

  public BannerItemView(Context context, int location, int color) {
    this(context);
    this.location = location;
    mPaint.setColor(color);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    switch (location) {
      case CENTER:
        // Centred with rectWidth added on each side, using integer halves: width 40, height 10 and
        // rectWidth 5 give left 10, right 30.
        rectF.left = (getWidth() / 2 - getHeight() / 2) - rectWidth;
        rectF.right = (getHeight() / 2 + getWidth() / 2) + rectWidth;
        rectF.top = 0;
        rectF.bottom = getHeight();
        break;
      case LEFT:
        // Flush against the right edge, growing leftward: width 40, height 10 and rectWidth 5 give
        // left 25, right 40.
        rectF.left = getWidth() - getHeight() - rectWidth;
        rectF.right = getWidth();
        rectF.top = 0;
        rectF.bottom = getHeight();
        break;
      case RIGHT:
        // Flush against the left edge: height 10 and rectWidth 5 give right 15.
        rectF.left = 0;
        rectF.right = getHeight() + rectWidth;
        rectF.top = 0;
        rectF.bottom = getHeight();
        break;
    }

    canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2, mPaint);
  }

  public float getRectWidth() {
    return rectWidth;
  }

  public void setRectWidth(float rectWidth) {
    this.rectWidth = rectWidth;
    invalidate();
  }

  public int getLocation() {
    return location;
  }

  public void setLocation(int location) {
    this.location = location;
  }
}
