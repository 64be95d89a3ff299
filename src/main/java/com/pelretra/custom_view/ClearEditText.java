/*
 * The icon's presence is recomputed from focus and text length, at construction and on each focus
 * or text change. A tap is treated as hitting the icon by its x position, using the padding
 * values.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on the right while it has focus and text; tapping the icon empties
 * it. The icon is the layout's right drawable, or the platform's clear icon.
 */
public class ClearEditText extends EditText {

    public interface OnTextFocusListener {
        void onFocusChange(boolean focus);
    }

    private Drawable clearDrawable;
    private OnTextFocusListener onTextFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable in getCompoundDrawables' left, top, right, bottom order.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null) {
            drawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        }
        // setCompoundDrawables uses the bounds already set on a drawable, so they must be set here
        // for the icon to have a size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        clearDrawable = drawable;
        updateClearIcon();
    }

    public void setOnTextFocusListener(OnTextFocusListener onTextFocusListener) {
        this.onTextFocusListener = onTextFocusListener;
    }

    private void updateClearIcon() {
        // clearDrawable is null until the constructor assigns it, so calls made before that do
        // nothing.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? clearDrawable : null;
        // The drawables are replaced only when the right one actually changes; the left, top and
        // bottom drawables are kept.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
        if (onTextFocusListener != null) {
            onTextFocusListener.onFocusChange(focused);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is shown. The x position must fall
        // between width − totalPaddingRight and width − paddingRight, which is the icon plus its
        // drawable padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && clearDrawable != null && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            // Returning true consumes the release, so the superclass does not also handle it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
