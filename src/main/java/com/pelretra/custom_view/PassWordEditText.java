/*
 * Password field with an icon on the right that toggles between masked and plain text when tapped.
 * iShowPwd holds the state, and init() applies it by choosing the icon and transformation method.
 * The icon goes into the right compound-drawable slot while the other three are kept. onTouchEvent
 * hit-tests each ACTION_UP against the icon's area, flips the state and calls init() again.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class PassWordEditText extends EditText {

    /**
     * true means masked text with hidden_icon and false plain text with kejian; the field starts
     * masked.
     */
    private boolean iShowPwd = true;

    public PassWordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PassWordEditText(Context context) {
        // Goes through the two-argument constructor so init() runs once, from the three-argument
        // one.
        this(context, null);
    }


    public PassWordEditText(Context context, AttributeSet attrs) {
        //这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private void init() {
        //根据是否显示密码切换右侧图标和明文/密文显示
        Drawable mShowDrawable;
        if (!iShowPwd) {
            mShowDrawable = getResources().getDrawable(R.drawable.kejian);
            setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            mShowDrawable = getResources().getDrawable(R.drawable.hidden_icon);
            setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        //为图片设置边界
        mShowDrawable.setBounds(0, 0, mShowDrawable.getIntrinsicWidth(), mShowDrawable.getIntrinsicHeight());
        //设置图片的显示位置(左上右下)，这里只替换右侧图片
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                mShowDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                //getX()相对于view左边的距离 getY()相对于view上边的距离
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The icon is treated as vertically centred: e.g. a view height of 120 and an icon
                // height of 48 give a distance of 36, so y must lie between 36 and 84.
                Rect rect = getCompoundDrawables()[2].getBounds();
                int height = rect.height();
                int distance = (getHeight() - height) / 2;
                // x must fall between where the right drawable area starts (width minus total
                // right padding) and where the plain right padding begins.
                boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
                boolean isInnerHeight = y > distance && y < (distance + height);
                if (isInnerWidth && isInnerHeight) {
                    //触摸到图片的事件
                    findFocus();
                    iShowPwd = !iShowPwd;
                    init();
                }
            }
        }
        // The event still reaches EditText's own touch handling, including taps on the icon.
        return super.onTouchEvent(event);
    }

}
