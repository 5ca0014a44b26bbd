/*
 * Time helpers for the anti-addiction checks, built on one corrected clock that anchors a fixed
 * wall time to the monotonic elapsed clock. Day boundaries use the default zone's raw offset,
 * while the night window uses a fixed GMT+8 zone.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import android.os.SystemClock;

import com.thinkfly.plugins.coludladder.utils.FixTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 功能：时间的操作类
 */

public class TimeUtils {

    private static final String TAG = "EagleAntiAddictionPlugin";

    protected static boolean isDebug = false;

    private static long wallClockOffset = 0L;

    public static long getCurrentTimeMillisWithFix() {
        // The offset is computed once, from the FixTimeUtils value minus elapsed realtime, so
        // later device clock changes do not move the result; an offset of exactly 0 counts as
        // unset and is recomputed.
        if (wallClockOffset == 0L) {
            wallClockOffset = FixTimeUtils.getInstance().fixTimeStamp(System.currentTimeMillis()) - SystemClock.elapsedRealtime();
        }
        return SystemClock.elapsedRealtime() + wallClockOffset;
    }


    public static String getDate(long timeMillis) {

        Date date = new Date(timeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String getNowTime() {
        Date date = new Date(getCurrentTimeMillisWithFix());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String getNowTime(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * 获取当日的0点的时间戳
     *
     * @return
     */
    public static long getZeroTimeMillis() {
        return getZeroTimeMillis(getCurrentTimeMillisWithFix());
    }

    public static long getZeroTimeMillis(long currentTimeMillis) {
        long rawOffset = TimeZone.getDefault().getRawOffset();
        // (t + offset) mod one day is the time since local midnight; subtracting it gives
        // midnight. Example in UTC+8 at local 10:00: the remainder is 36,000,000, so the result is
        // local 00:00. The raw offset ignores daylight saving.
        return currentTimeMillis - ((currentTimeMillis + rawOffset) % 86400000L);
    }

    /**
     * 是不是深夜
     *
     * @return
     */
    public static boolean isDeepNight(long currentTime) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); //东8区
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Night runs from 22:00 up to 08:00 in GMT+8: 21:59 gives false, 22:00 and 07:59 give
        // true, 08:00 gives false.
        return hour < 8 || hour >= 22;
    }

    public static boolean isToday(long time) {
        return getZeroTimeMillis() == getZeroTimeMillis(time);
    }

    public static boolean isWeekend(long currentTime) {
        return false;
    }

}
