/*
 * Receives TimeCount ticks with the remaining milliseconds, then its finish.
 */
package com.melrovel.library.listener;

/**
 * 倒计时监听
 */
public interface MCountDownListener {

    void onTimerTick(long millisUntilFinished);

    void onTimerFinish();
}
