package com.pelretra.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose text and right drawable (an arrow) are centred together as one block.
 */
public class RightDrawableCenterTextView extends TextView {

    public RightDrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Gravity END puts the block against the right padding; move it back by half the room.
        Drawable right = getCompoundDrawables()[2];
        // The block is the text width, plus the drawable and its padding when there is a right
        // drawable.
        float block = getPaint().measureText(getText().toString())
                + (right == null ? 0 : getCompoundDrawablePadding() + right.getIntrinsicWidth());
        // Example: width 300, no padding, block 100 gives room 200. A left shift of 100 puts the
        // block at 100-200.
        float room = getWidth() - getPaddingLeft() - getPaddingRight() - block;
        // When the text is wider than the content area, room is negative and the text stays
        // right-aligned.
        if (room > 0) {
            canvas.translate(-room / 2, 0);
        }
        super.onDraw(canvas);
    }
}
