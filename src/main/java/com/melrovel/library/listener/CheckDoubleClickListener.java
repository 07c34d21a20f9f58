/*
 * Click listener that passes a click on to onCheckDoubleClick only when FastClickUtils finds it
 * outside the delay from the last accepted click.
 */
package com.melrovel.library.listener;

import android.os.SystemClock;
import android.view.View;

import com.melrovel.library.utils.FastClickUtils;

/**
 * 防止重复点击的点击监听，距上次有效点击间隔过短的点击被忽略
 */
public abstract class CheckDoubleClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the check.
        long time = SystemClock.elapsedRealtime();
        if (FastClickUtils.isWithinDelay(lastClickTime, time)) {
            return;
        }
        // Only accepted clicks move the reference time, so rejected taps do not extend the block.
        lastClickTime = time;
        onCheckDoubleClick(v);
    }

    public abstract void onCheckDoubleClick(View v);
}
