/*
 * Formats and parses dates with a new SimpleDateFormat on each call, built from a DatePattern and
 * the default locale. It also reads calendar fields of the current moment. The period starts for
 * day, week, month and year all begin from getToday, which is now truncated to midnight in the
 * default time zone, and then move a day field. Parse failures return null instead of throwing.
 */
package com.pelretra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期格式化、解析与当前时间相关的工具类
 */
public class DateUtil {

    /**
     * 日期格式
     */
    public enum DatePattern {
        ALL_TIME("yyyy-MM-dd HH:mm:ss"),
        ALL_TIME_MS("yyyy-MM-dd HH:mm:ss.SSS"),
        //服务器返回的UTC时间，如 2020-01-01T08:00:00.000Z
        ALL_TIME_MS_UTC("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
        ONLY_DAY("yyyy-MM-dd"),
        ONLY_MINUTE("yyyy-MM-dd HH:mm"),
        ONLY_MINUTE_OF_CHINESE("yyyy年MM月dd日 HH:mm"),
        ONLY_TIME("HH:mm:ss"),
        ONLY_Second("HH:mm:ss"),
        ONLY_MINUTE_OF_Second("HH:mm:ss"),
        ONLY_CURRENT_HOUR("HH");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String dateToString(Date date, DatePattern pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and cannot be
        // shared as a static.
        return new SimpleDateFormat(pattern.getValue(), Locale.getDefault()).format(date);
    }

    /**
     * 按默认时区解析，失败返回null
     */
    public static Date stringToDate(String date, DatePattern pattern) {
        return stringToDate(date, pattern, TimeZone.getDefault());
    }

    /**
     * 按指定时区解析，失败返回null
     */
    public static Date stringToDate(String date, DatePattern pattern, TimeZone timeZone) {
        // The 'Z' in ALL_TIME_MS_UTC is a quoted literal and carries no zone, so the zone set here
        // decides the instant. Server UTC times need TimeZone UTC passed in.
        SimpleDateFormat format = new SimpleDateFormat(pattern.getValue(), Locale.getDefault());
        format.setTimeZone(timeZone);
        try {
            // parse reads from the start and may ignore trailing text. Input it cannot read at all
            // gives null.
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1-12
     */
    public static int getNowMonth() {
        // Calendar.MONTH counts from 0, so March is 2 and is returned as 3.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getNowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getNowHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getNowMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 今天0点的毫秒值
     */
    public static long getCurrentDay() {
        return getToday().getTimeInMillis();
    }

    /**
     * 本周一0点的毫秒值（周一为一周的第一天）
     */
    public static long getCurrentWeekofOne() {
        Calendar calendar = getToday();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and (d + 5) % 7 counts the days
        // since Monday. Monday (2) gives 0, Wednesday (4) gives 2, and Sunday (1) gives 6, which
        // goes back to the Monday before.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // add rolls across month and year ends. For example, Wednesday the 2nd goes back two days
        // to the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return calendar.getTimeInMillis();
    }

    /**
     * 本月1号0点的毫秒值
     */
    public static long getCurrentMonthofOne() {
        Calendar calendar = getToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 今年1月1号0点的毫秒值
     */
    public static long getCurrentYearofOne() {
        Calendar calendar = getToday();
        // DAY_OF_YEAR 1 is January 1, whatever the current month.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 日期是星期几，如"周一"
     */
    public static String getWeekOfDate(Date date) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK is 1 for Sunday, so index 0 of weeks holds Sunday's label.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static Calendar getToday() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour field, so an afternoon time also drops to midnight. All four
        // fields must be zeroed for the millisecond values to fall exactly on the boundary.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
