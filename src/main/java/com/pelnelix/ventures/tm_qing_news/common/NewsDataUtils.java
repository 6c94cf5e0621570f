/*
 * Builds the date header's three strings from the device clock: the date in Chinese form, the
 * weekday, and the lunar month and day from ICU's Chinese calendar.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date for the date header: the solar date, the weekday and the lunar date.
 */
public class NewsDataUtils {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String getYLDate() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    }

    public static String getWeek(Context context) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes WEEK starting from
        // Sunday.
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The lunar month and day, e.g. "冬月廿八" ("闰" before a leap month).
     */
    public static String lunar(Context context) {
        ChineseCalendar calendar = new ChineseCalendar(new Date());
        // The Chinese calendar's month is zero-based, so month 0 picks MONTHS[0].
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayName;
        // Days 10 and 20 need their own names, because the general rule would give
        // TENS[1]+UNITS[0] and TENS[2]+UNITS[0].
        if (day == 10) {
            dayName = "初十";
        } else if (day == 20) {
            dayName = "二十";
        } else if (day == 30) {
            dayName = "三十";
        } else {
            // For example, day 28 gives TENS[2] followed by UNITS[8], and day 5 gives TENS[0]
            // followed by UNITS[5].
            dayName = TENS[day / 10] + UNITS[day % 10];
        }
        return leap + MONTHS[month] + "月" + dayName;
    }
}
