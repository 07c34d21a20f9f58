/*
 * Formats and parses date and time strings with SimpleDateFormat, turns millisecond durations into
 * minute and second text, and compares epoch-millisecond values given as longs or integer strings.
 * Most parsers build a fresh SimpleDateFormat for each call; on a parse failure several return the
 * input unchanged, dateToLong returns 0, and two fall back to the current time. formatUTC alone
 * reuses the static sdf field, applying the requested pattern before each format, while the two
 * padded duration formatters each replace the static stringBuilder before writing to it. The
 * String comparison overloads check with StringUtils.isIntNumber, return false on failure, and
 * pass the parsed values to the long-long overload.
 */
package com.melrovel.library.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {
    /**
     * Created on first use with Locale.CHINA and reused by formatUTC; the pattern left on it is
     * whichever was applied last.
     */
    private static SimpleDateFormat sdf;
    /**
     * Replaced with a new builder at the start of each padded duration formatter, so nothing
     * carries over between calls.
     */
    private static StringBuilder stringBuilder;

    public static String formatUTC(long l, String strPattern) {
        // Null or empty pattern falls back to date plus 24-hour time with seconds.
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }

        // If construction throws, sdf stays null, this call returns "NULL", and the next call
        // tries to build it again.
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            sdf.applyPattern(strPattern);
        }

        // DateFormat.format(Object) treats the boxed long as epoch milliseconds in the default
        // time zone.
        return sdf == null ? "NULL" : sdf.format(l);
    }

    /**
     * 格式化毫秒
     **/
    public static String getDateTimeFromMillisecond(Long millisecond) {

        String dateTime;

        SimpleDateFormat simpleDateFormat;

        // Default locale and time zone; the time digits are run together with milliseconds at the
        // end.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS");

        // Unboxing the Long throws on null.
        Date date = new Date(millisecond);

        dateTime = simpleDateFormat.format(date);

        return dateTime;
    }

    public static String getDateToDay(String timefrom) {
        if (StringUtils.isEmpty(timefrom)) {
            return "";
        }
        // Parsing and formatting with the same pattern normalizes lenient input, e.g. a month of
        // 13 rolls into the next year; on failure the original string comes back.
        return StringToDate(timefrom, "yyyy-MM-dd");
    }

    public static String getDateWithMinute(String timefrom) {
        if (StringUtils.isEmpty(timefrom)) {
            return "";
        }
        return StringToDate(timefrom, "yyyy-MM-dd HH:mm");
    }

    public static String getDateWithSecond(String timefrom) {
        if (StringUtils.isEmpty(timefrom)) {
            return "";
        }
        return StringToDate(timefrom, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateNoYear(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        // Uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        java.util.Calendar c = java.util.Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time, so the output then shows the
            // moment of the call.
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based, hence the +1; each field is padded by hand to two digits,
        // giving MM-dd HH:mm.
        String month = (c.get(Calendar.MONTH) + 1) < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : String
                .valueOf(c.get(Calendar.MONTH) + 1);
        String day = c.get(Calendar.DATE) < 10 ? "0" + c.get(Calendar.DATE) : String.valueOf(c.get(Calendar.DATE));
        String hour = c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + c.get(Calendar.HOUR_OF_DAY) : String.valueOf(c
                .get(Calendar.HOUR_OF_DAY));
        String minute = c.get(Calendar.MINUTE) < 10 ? "0" + c.get(Calendar.MINUTE) : String.valueOf(c
                .get(Calendar.MINUTE));

        StringBuilder sb = new StringBuilder();

        sb.append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute);

        return sb.toString();
    }

    /**
     * 获取日期号
     * @param time
     * @return
     */
    public static String getDateOnlyDay(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar c = java.util.Calendar.getInstance();
        try {
            // A failed parse leaves the calendar at the current time, so today's day number is
            // returned.
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // No padding, so single-digit days come back as one character.
        String day = String.valueOf(c.get(Calendar.DATE));

        return day;
    }


    /**
     * parse only needs the start of the input to match, so trailing text past the pattern is
     * dropped from the reformatted result.
     */
    public static String StringToDate(String take_date, String formate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        Date date = null;
        try {
            date = sdf.parse(take_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return take_date;
        }
        SimpleDateFormat outSdf = new SimpleDateFormat(formate);
        return outSdf.format(date);
    }

    /**
     * 将毫秒转换为表示分秒的字符串:
     */
    public static String getTimeFromInt(long time) {
        // Zero or negative durations give "0:00".
        if (time <= 0) {
            return "0:00";
        } else {
            // Truncates to whole seconds; minutes are neither capped at 59 nor padded, so 3725000
            // ms gives "62:05".
            time = time / 1000;
            long minute = time / 60;
            long second = time % 60;
            return String.valueOf(minute) + ":" + (second >= 10 ? String.valueOf(second) : ("0" + String.valueOf
                    (second)));
        }
    }

    /**
     * 将毫秒转换为表示分钟秒的字符串:
     */
    public static String timeParse(long duration) {
        if (duration <= 0L) {
            return "00:00";
        } else {
            String time = "";
            stringBuilder = new StringBuilder();
            // Same split as getTimeFromInt but minutes under 10 get a leading zero: 65000 ms gives
            // "01:05", and 6000000 ms gives "100:00".
            long minute = duration / (1000 * 60);
            long second = duration % (1000 * 60) / 1000;
            if (minute < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(minute);
            stringBuilder.append(":");
            if (second < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(second);
            time = stringBuilder.toString();
            return time;
        }
    }

    /**
     * 将毫秒转换为表示分秒的字符串：
     */
    public static String timeSencondMilliParse(long duration) {
        String time = "";
        if (duration <= 0L) {
            return "00分00秒";
        }
        stringBuilder = new StringBuilder();
        // Same arithmetic as timeParse, with unit characters after minutes and seconds instead of
        // a colon.
        long minute = duration / (1000 * 60);
        long second = duration % (1000 * 60) / 1000;
        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minute);
        stringBuilder.append("分");
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        stringBuilder.append("秒");
        time = stringBuilder.toString();
        return time;
    }

    public static String getMDByDateString(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        // Only month and day are read from the parsed date, so the time part affects only whether
        // parsing succeeds.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException pe) {
            LogUtils.e(pe.toString());
            return time;
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // gc.MONTH reaches the static Calendar constant through an instance; MONTH is zero-based,
        // hence the +1.
        int month = gc.get(gc.MONTH) + 1;
        int day = gc.get(gc.DATE);

        String mStr = month + "";
        String dStr = day + "";

        // Month and day are not padded, so month 3 day 7 gives "3月7".
        return mStr + "月" + dStr;
    }

    public static String getMDHSByDateString(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException pe) {
            LogUtils.e(pe.toString());
            return time;
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        int month = gc.get(gc.MONTH) + 1;
        int day = gc.get(gc.DATE);

        int hour = gc.get(gc.HOUR_OF_DAY);
        int minute = gc.get(gc.MINUTE);

        // Each field 9 or below gets a leading zero; the mixed String and int branches still join
        // as text.
        return (month <= 9 ? "0" + month : month) + "月"
                + (day <= 9 ? "0" + day : day) + "日 "
                + (hour <= 9 ? ("0" + hour) : hour) + ":"
                + (minute <= 9 ? ("0" + minute) : minute);
    }

    public static String getYMDByISO8601(String s) {
        if (StringUtils.isEmpty(s)) {
            return "";
        }
        // Expects a literal T, milliseconds and an offset with pattern letter Z; the output is in
        // the default time zone, so the hour can differ from the input's, and failing input comes
        // back unchanged.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            Date date = df.parse(s);
            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            s = df2.format(date);
        } catch (ParseException e) {
        }

        return s;
    }

    public static String getYMDHmsTime(Date d) {
        // Default locale and time zone; d must be non-null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(d);
        return date;
    }

    public static String getYMDHmTime(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(d);
        return date;
    }

    public static String getYMDTime(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(d);
        return date;
    }

    public static String getCurrentTimeMillis() {
        // Epoch milliseconds as decimal text.
        return String.valueOf(getCurrentLongTimeMillis());
    }

    /**
     * 获取当前时间的毫秒数
     * @return
     */
    public static long getCurrentLongTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前年月日
     * @return
     */
    public static String getCurrentTimeYMD() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取当前年月
     * @return
     */
    public static String getCurrentTimeYM() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转为毫秒数，解析失败返回0
     * @param str
     * @return
     */
    public static long dateToLong(String str) {
        long longTime = 0L;

        // Locale.CHINA here, unlike the other parsers; a failed parse leaves longTime at 0.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        try {
            longTime = format.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }

    /**
     * 判断是否是今天
     * @param d
     * @return
     */
    public static boolean isToday(Date d) {
        if (d == null) {
            return false;
        }
        // The YEAR, MONTH and DAY_OF_MONTH calls set the values already present, and the time
        // fields below are zeroed to mark the start of today.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.YEAR, todayStart.get(Calendar.YEAR));
        todayStart.set(Calendar.MONTH, todayStart.get(Calendar.MONTH));
        todayStart.set(Calendar.DAY_OF_MONTH, todayStart.get(Calendar.DAY_OF_MONTH));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        // 结束时间
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.YEAR, todayEnd.get(Calendar.YEAR));
        todayEnd.set(Calendar.MONTH, todayEnd.get(Calendar.MONTH));
        // Day + 1 on the last day of a month carries into the next month, because Calendar is
        // lenient by default.
        todayEnd.set(Calendar.DAY_OF_MONTH, todayEnd.get(Calendar.DAY_OF_MONTH) + 1);
        todayEnd.set(Calendar.HOUR_OF_DAY, 0);
        todayEnd.set(Calendar.MINUTE, 0);
        todayEnd.set(Calendar.SECOND, 0);

        Calendar date = Calendar.getInstance();
        date.setTime(d);
        // after() and before() are strict, so a date exactly at either bound is not today.
        return date.after(todayStart) && date.before(todayEnd);
    }

    /**
     * 获取当前月的最后一天
     * @return
     */
    public static int getCurrentMonthLastDay() {
        Calendar a = Calendar.getInstance();
        // roll changes DATE without touching larger fields, so rolling back from day 1 wraps to
        // the last day of the same month, e.g. 31 for a 31-day month.
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return a.get(Calendar.DATE);
    }

    /**
     * 获取当前年月
     * @return
     */
    public static String getCurrentYearAndMonth(){
        Calendar calendar = Calendar.getInstance();
        // Month is one-based after the +1 and not padded.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    public static int getFirstDayOfMonth(){
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        // Calendar numbers days of the week with SUNDAY as 1 through SATURDAY as 7.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 比较当前时间与第一个参数
     */
    public static boolean compareNowTimeWithSecond(String expire,boolean nowFirst){
        // expire is in seconds and is multiplied by 1000; nowFirst true tests whether expire is
        // later than now, false whether now is later than expire.
        if (!StringUtils.isIntNumber(expire))
            return false;
        return nowFirst ? compareLongTimeMillis(Long.parseLong(expire) * 1000,getCurrentLongTimeMillis()) :
                compareLongTimeMillis(getCurrentLongTimeMillis(),Long.parseLong(expire)*1000);
    }

    /**
     * 比较第一个参数是否大于第二个参数
     */
    public static boolean compareLongTimeMillis(long one,String two){
        // A non-integer string gives false instead of a comparison.
        if (!StringUtils.isIntNumber(two))
            return false;
        return compareLongTimeMillis(one,Long.parseLong(two));
    }

    /**
     * 比较第一个参数是否大于第二个参数
     */
    public static boolean compareLongTimeMillis(String one,long two){
        if (!StringUtils.isIntNumber(one))
            return false;
        return compareLongTimeMillis(Long.parseLong(one),two);
    }

    /**
     * 比较第一个参数是否大于第二个参数
     */
    public static boolean compareLongTimeMillis(String one,String two){
        if (!StringUtils.isIntNumber(one) || !StringUtils.isIntNumber(two))
            return false;
        return compareLongTimeMillis(Long.parseLong(one),Long.parseLong(two));
    }

    /**
     * 比较第一个参数是否大于第二个参数 ; 注意：单位为毫秒
     */
    public static boolean compareLongTimeMillis(long one,long two){
        // Strictly greater, so equal values give false.
        return one > two;
    }

    /**
     * 获取当前时间差 毫秒
     */
    public static long getCurrentTimeMillisSubTimeMillis(long two){
        // Positive when two lies in the past, negative when it is in the future.
        return getCurrentLongTimeMillis() - two;
    }

    /**
     * 获取两个时间差 毫秒
     */
    public static long getTimeMillisSubTimeMillis(long longTimeMillisOne,long longTimeMillisTwo){
        // Plain subtraction; the sign shows which value is later.
        return longTimeMillisOne - longTimeMillisTwo;
    }


}
