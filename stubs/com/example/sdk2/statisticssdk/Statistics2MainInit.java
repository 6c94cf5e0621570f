// Plain stand-in for the original project's private statistics SDK, which can't be had (statistics are not
// rebuilt): each call logs its event and values instead of sending them.
package com.example.sdk2.statisticssdk;

import android.util.Log;

import java.util.Arrays;

public class Statistics2MainInit {
    private static void log(String event, Object... values) {
        Log.d("Statistics2", event + " " + Arrays.toString(values));
    }

    public static void newsInfoCollect(String a, String b, String c, String d, boolean e) {
        log("newsInfoCollect", a, b, c, d, e);
    }

    public static void commentaryLog(String a, String b, String c, String d, String e) {
        log("commentaryLog", a, b, c, d, e);
    }

    public static void shareLog(String a, String b, String c, int d, String e) {
        log("shareLog", a, b, c, d, e);
    }

    public static void thumbsUpLog(String a, String b, String c, int d, String e) {
        log("thumbsUpLog", a, b, c, d, e);
    }

    public static void newsVideoPlay(String a, String b, String c, int d, boolean e) {
        log("newsVideoPlay", a, b, c, d, e);
    }

    public static void searchLog(String a, String b) {
        log("searchLog", a, b);
    }

    public static void pageInfoVisit(String a, String b, String c, int d, int e, int f, String g, String h, String i,
                                     String j) {
        log("pageInfoVisit", a, b, c, d, e, f, g, h, i, j);
    }

    public static void newsInfoVisit(String a, String b, String c, String d, String e, String f, int g, String h,
                                     String i, String j, String k) {
        log("newsInfoVisit", a, b, c, d, e, f, g, h, i, j, k);
    }
}
