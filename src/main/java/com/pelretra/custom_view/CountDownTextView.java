/*
 * Text that counts down in whole seconds: startCountDown disables the view and runs a
 * CountDownTimer whose ticks write the prefix, two-digit seconds and suffix, and whose finish
 * shows the finish text and re-enables the view. Cancelling or detaching stops the timer,
 * re-enables the view and drops the timer, so the next start builds a fresh one with the current
 * duration. The optional listener hears each start, tick, finish and cancel.
 */
package com.pelretra.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTextView extends TextView {

    private MyCountDownTimer downTimer;

    private String textPrefix = "";//前缀
    private String textFinish = "";//默认结束状态内容
    private String textSuffix = "";//后缀

    int countDownDuration = 60;//倒计时时间，默认60s

    OnCountDownListener mOnCountDownListener;


    /**
     * Skips initView, so the prefix, suffix and finish text stay empty and the duration stays 60
     * seconds.
     */
    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    void initView(AttributeSet attrs) {

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownTextView);
        textPrefix = ta.getString(R.styleable.CountDownTextView_text_prefix);
        // A missing attribute reads as null, so each string falls back to empty before it is
        // joined into the text.
        textPrefix = textPrefix == null ? "" : textPrefix;

        textFinish = ta.getString(R.styleable.CountDownTextView_text_finish);
        textFinish = textFinish == null ? "" : textFinish;

        textSuffix = ta.getString(R.styleable.CountDownTextView_text_suffix);
        textSuffix = textSuffix == null ? "" : textSuffix;

        countDownDuration = ta.getInt(R.styleable.CountDownTextView_countdown_duration, 60);

        ta.recycle();
    }

    /**
     * The duration is fixed when a timer is built, so any running timer is dropped and a new
     * countdown starts at once.
     */
    public void setCountDownDuration(int countDownDuration) {
        this.countDownDuration = countDownDuration;
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        startCountDown();
    }

    private void initCountDownTimer() {
        // Duration is in seconds and the tick interval is one second, so 60 gives 60000 ms.
        downTimer = new MyCountDownTimer(countDownDuration * 1000, 1000);
    }


    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // An existing timer is reused, so a repeat start runs again from its original duration.
        if (downTimer == null) {
            initCountDownTimer();
        }
        if (mOnCountDownListener != null
            ) {
            mOnCountDownListener.onTickStart();
        }
        downTimer.start();
        setEnabled(false);
    }

    public void cancelCountDown() {
        if (downTimer != null
            ) {
            if (mOnCountDownListener != null) {
                mOnCountDownListener.onTickCancel();
            }
            downTimer.cancel();
            setEnabled(true);
            downTimer = null;
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same teardown as cancelCountDown, so no tick updates the view after it leaves the
        // window.
        if (downTimer != null
            ) {
            if (mOnCountDownListener != null) {
                mOnCountDownListener.onTickCancel();
            }
            downTimer.cancel();
            setEnabled(true);
            downTimer = null;
        }
    }

    /**
     * 倒计时监听
     */
    public interface OnCountDownListener {
        void onTickStart();//开始倒计时

        void onTick(long millisUntilFinished);//倒计时中

        void onTickFinish();//结束倒计时

        void onTickCancel();//取消倒计时
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        mOnCountDownListener = onCountDownListener;
    }


    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override public void onTick(long millisUntilFinished) {
            // Seconds left are truncated and zero-padded: prefix "Wait ", suffix "s" and 5400 ms
            // left give "Wait 05s".
            setText(String.format(textPrefix + "%1$02d" + textSuffix, millisUntilFinished / 1000));
            if (mOnCountDownListener != null
                ) {
                mOnCountDownListener.onTick(millisUntilFinished);
            }
        }

        @Override public void onFinish() {
            setText(textFinish);
            setEnabled(true);
            if (mOnCountDownListener != null
                ) {
                mOnCountDownListener.onTickFinish();
            }
        }
    }
}
