/*
 * CountDownTimer that forwards each tick and the finish to an optional MCountDownListener. With no
 * listener set, the timer still runs but nothing is told, and the listener can be swapped while it
 * runs.
 */
package com.melrovel.library.help.time;

import android.os.CountDownTimer;

import com.melrovel.library.listener.MCountDownListener;

/**
 * 倒计时（获取验证码等）
 */
public class TimeCount extends CountDownTimer {

    private MCountDownListener countDownListener;

    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
        // Both durations are in milliseconds, as CountDownTimer expects.
        super(millisInFuture, countDownInterval);
    }

    public void setCountDownListener(MCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (countDownListener != null) {
            countDownListener.onTimerTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (countDownListener != null) {
            countDownListener.onTimerFinish();
        }
    }
}
