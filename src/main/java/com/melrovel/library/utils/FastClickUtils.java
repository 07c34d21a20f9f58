/*
 * Debounces clicks app-wide through one static timestamp of the last accepted click. It uses
 * elapsedRealtime, so changes to the wall clock do not matter.
 */
package com.melrovel.library.utils;

import android.os.SystemClock;

/**
 * 快速点击判断
 */
public class FastClickUtils {

    // 两次点击的最小间隔
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 距上次有效点击不足间隔时间则为快速点击
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (isWithinDelay(lastClickTime, time)) {
            return true;
        }
        // Only accepted clicks move the timestamp, so rapid taps are measured from the first
        // accepted tap, not from each other.
        lastClickTime = time;
        return false;
    }

    /**
     * 两次点击是否间隔过短；时钟未走动或回拨（如重新计时）不算快速点击
     */
    public static boolean isWithinDelay(long lastTime, long time) {
        long interval = time - lastTime;
        // lastTime 0 means no click yet. With last 1000 and now 1300 the interval is 300 < 500, a
        // fast click; equal times give 0, which is not.
        return lastTime != 0 && interval > 0 && interval < MIN_CLICK_DELAY_TIME;
    }
}
