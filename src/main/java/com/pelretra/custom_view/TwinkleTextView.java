/*
 * A TextView that fades its alpha from alpha_start to alpha_end and back without end, reading the
 * duration and alpha values from XML attributes, starting the fade when attached to a window and
 * cancelling it when detached.
 */
package com.pelretra.custom_view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public class TwinkleTextView extends TextView{
    ObjectAnimator objectAnimator ;
    int animDuration ;
    float alphaStart,alphaEnd;//表示起始点和终点透明度
    /**
     * Without attributes initView never runs, so objectAnimator stays null and the view never
     * twinkles; the null checks below cover this.
     */
    public TwinkleTextView(Context context){
        super(context);
    }
    public TwinkleTextView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(attrs);
    }
    private void initView(AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.TwinkleTextView);//获取自定义属性的值
        // When the attributes are unset, the defaults give a one-second fade from fully opaque (1)
        // to invisible (0).
        animDuration = typedArray.getInteger(R.styleable.TwinkleTextView_twinkle_duration,1000);
        alphaStart =typedArray.getFloat(R.styleable.TwinkleTextView_alpha_start,1);
        alphaEnd = typedArray.getFloat(R.styleable.TwinkleTextView_alpha_end,0);
        typedArray.recycle();
        initAnimator();
    }
    //初始化闪烁动画
    private void initAnimator(){
        objectAnimator = ObjectAnimator.ofFloat(this,"Alpha",new float[]{alphaStart,alphaEnd});//获取动画
        objectAnimator.setDuration(animDuration);
        // Each repeat plays backwards, so one fade-out-and-in cycle takes twice animDuration, e.g.
        // 2000 ms by default.
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);//重复逆转
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);//无限重复
    }
    //当控件被绑定到Window中时调用
    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        if(objectAnimator!=null){
            objectAnimator.start();
        }
    }
    //当控价从Window中解除绑定时调用
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        stopAnimator();
    }
    //解除动画
    public void stopAnimator(){
        if(objectAnimator!=null){
            objectAnimator.cancel();
        }
    }
}
