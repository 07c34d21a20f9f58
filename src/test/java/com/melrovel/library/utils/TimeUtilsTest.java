/*
 * Checks the TimeUtils minutes-and-seconds countdown text and its dashed date format.
 */
package com.melrovel.library.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * 倒计时显示（聊天页免费时长）与合作截止日期的格式
 */
public class TimeUtilsTest {

    @Test
    public void timeParseShowsZeroPaddedMinutesAndSeconds() {
        // 125000 ms is 2 min 5 s, each part padded to two digits.
        assertEquals("02:05", TimeUtils.timeParse(125_000L));
        // Partial seconds are dropped, not rounded, so 59999 ms stays under a minute.
        assertEquals("00:59", TimeUtils.timeParse(59_999L));
        assertEquals("00:00", TimeUtils.timeParse(0L));
    }

    @Test
    public void ymdTimeIsDashSeparatedDate() {
        Calendar c = Calendar.getInstance();
        c.set(2021, Calendar.MARCH, 7, 23, 59);
        // A late hour must not move the date; both the Calendar and the formatter use the default
        // time zone.
        assertEquals("2021-03-07", TimeUtils.getYMDTime(c.getTime()));
    }
}
