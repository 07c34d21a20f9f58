/*
 * Clicks a plain View whose CheckDoubleClickListener counts calls to onCheckDoubleClick, spacing
 * the clicks with SystemClock.sleep, to check that a quick second tap is swallowed and a later one
 * is not.
 */
package com.melrovel.library.listener;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 防重复点击：500ms 内的第二次点击（如连点"支付"）被忽略，之后的点击照常生效
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckDoubleClickListenerTest {

    private int clicks;

    @Test
    public void secondTapWithinHalfSecondIsDropped() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                clicks++;
            }
        });
        button.performClick();
        // Under Robolectric this advances the fake clock by 100 ms without real waiting.
        SystemClock.sleep(100);
        button.performClick();
        assertEquals(1, clicks);

        SystemClock.sleep(500);
        // This tap is 600 ms after the first and 500 ms after the dropped one, and must reach
        // onCheckDoubleClick.
        button.performClick();
        assertEquals(2, clicks);
    }
}
