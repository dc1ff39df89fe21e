/*
 * Formats millisecond durations and Unix timestamps in seconds as strings.
 */
package com.zennovex.peng.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒转为 时:分:秒
     */
    public static String getHHMMSS(int millis) {
        int seconds = millis / 1000;
        // 3725000 ms is 3725 s, giving "01:02:05"; hours do not wrap at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 秒级时间戳转为 年-月-日
     */
    public static String timesToYMD(String seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /**
     * 秒级时间戳转为 年-月-日 时:分:秒
     */
    public static String timesToYMDHMS(String seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    private static String format(String pattern, String seconds) {
        // The string must hold whole seconds, multiplied by 1000 for Date; a non-numeric value
        // throws NumberFormatException. A new formatter is built for each call and uses the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
