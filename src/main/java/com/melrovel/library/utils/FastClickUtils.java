package com.melrovel.library.utils;

import android.os.SystemClock;

/**
 * 快速点击判断
 */
public class FastClickUtils {

    // 两次点击的最小间隔
    public static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 距上次有效点击不足间隔时间则为快速点击
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
