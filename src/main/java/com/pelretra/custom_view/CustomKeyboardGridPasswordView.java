/*
 * Every setter ends by calling render. render adds or removes boxes to match max(8, length) and
 * rewrites each box's text, showing the character or a bullet.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of boxes, one per password character, filled from code (the screen's own keypad types into
 * it, not the system keyboard). Eight boxes, more if the password grows longer.
 */
public class CustomKeyboardGridPasswordView extends LinearLayout {
    private static final int MIN_BOXES = 8;
    /**
     * setPassword turns null into "", so this is never null.
     */
    private String password = "";
    private boolean passwordVisible;

    public CustomKeyboardGridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        render();
    }

    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        render();
    }

    public String getPassWord() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
        render();
    }

    public void clearPassword() {
        setPassword("");
    }

    private void render() {
        // A 3-character password shows 8 boxes with 3 filled; a 10-character one shows 10 boxes.
        int boxes = Math.max(MIN_BOXES, password.length());
        while (getChildCount() < boxes) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(18);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.LTGRAY);
            box.setBackground(border);
            // Zero width with weight 1 makes all boxes share the row's width equally.
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        while (getChildCount() > boxes) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < boxes; i++) {
            String c = i < password.length() ? (passwordVisible ? password.substring(i, i + 1) : "●") : "";
            ((TextView) getChildAt(i)).setText(c);
        }
    }
}
