package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;

import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;

public class LiveUtils {

    /**
     * Opens a live that has its own H5 page.
     */
    public static void startLive(Activity activity, LiveDetailsRes live) {
        StartVideoDetailUtil.startLiveH5Activity(activity, live.h5LiveUrl, live.getId());
    }
}
