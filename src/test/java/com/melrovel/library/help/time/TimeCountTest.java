/*
 * Starts a TimeCount whose listener counts tick and finish callbacks, then advances the
 * Robolectric main looper clock in two steps to check that it ticks before finishing and finishes
 * exactly once.
 */
package com.melrovel.library.help.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melrovel.library.listener.MCountDownListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 验证码倒计时：每秒回调剩余时间，结束时回调（界面据此恢复"获取验证码"按钮）
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeCountTest {

    /**
     * JUnit makes a new test instance per test, so both counters start at 0.
     */
    private int ticks;
    private int finished;

    @Test
    public void countsDownThenFinishesOnce() {
        TimeCount timeCount = new TimeCount(3000L, 1000L);
        timeCount.setCountDownListener(new MCountDownListener() {
            @Override
            public void onTimerTick(long millisUntilFinished) {
                ticks++;
            }

            @Override
            public void onTimerFinish() {
                finished++;
            }
        });
        timeCount.start();
        // idleFor advances the looper clock and runs messages that fall due; at 1.5 s no finish
        // may have come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, finished);
        // Ticks are only required to be at least one, so exact tick timing does not matter.
        assertTrue(ticks >= 1);

        // At 4.5 s in total, well past 3000 ms, finish must have come once; a repeat would make it
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, finished);
    }
}
