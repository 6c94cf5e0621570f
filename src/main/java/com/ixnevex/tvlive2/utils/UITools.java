/*
 * Static pass-throughs: each method hands its arguments straight to the matching helper in
 * ServerConfig or CommonUtils and returns that helper's result unchanged, so behaviour and units
 * are theirs.
 */
package com.ixnevex.tvlive2.utils;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;

/**
 * The TV pages' names for the live part's helpers.
 */
public class UITools {

    public static String parseStrToMd5L32(String str) {
        return ServerConfig.parseStrToMd5L32(str);
    }

    public static int dip2px(Context context, int dp) {
        return CommonUtils.dip2px(context, dp);
    }

    public static int getWindowWidth(Context context) {
        return CommonUtils.getWindowWidth(context);
    }
}
