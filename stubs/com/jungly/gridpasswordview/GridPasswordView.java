/*
 * Keeps the digits as ordinary EditText text, capped at the cell count, and replaces the EditText
 * drawing with one outlined cell per position, each showing its digit or a dot depending on the
 * visibility flag. Every text change, including one from setPassword, reaches the listener's
 * onTextChanged, and onInputFinish follows once the text fills all cells.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for GridPasswordView (not served here): a digit field drawn as a row of cells, one digit
 * per cell, masked until made visible. The cell count is the layout's android:maxLength (6 if
 * unset); the listener hears every change and the filled-in password.
 */
public class GridPasswordView extends EditText {

    private final int length;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean visible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        length = a.getInt(0, 6);
        a.recycle();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(0xFFCCCCCC);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                    if (s.length() == length) {
                        listener.onInputFinish(s.toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) length;
        Paint text = new Paint(getPaint());
        text.setColor(getCurrentTextColor());
        text.setTextAlign(Paint.Align.CENTER);
        float baseline = (getHeight() - text.ascent() - text.descent()) / 2;
        String password = getPassWord();
        for (int i = 0; i < length; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, getHeight() - 1, line);
            if (i < password.length()) {
                canvas.drawText(visible ? password.substring(i, i + 1) : "●", i * cell + cell / 2, baseline, text);
            }
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    public void togglePasswordVisibility() {
        setPasswordVisibility(!visible);
    }

    public String getPassWord() {
        return getText().toString();
    }

    public void setPassword(String password) {
        setText(password);
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
