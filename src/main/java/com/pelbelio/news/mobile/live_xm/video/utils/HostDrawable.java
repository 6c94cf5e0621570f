package com.pelbelio.news.mobile.live_xm.video.utils;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * The icons that a host app (fc config "check_host_name") shows on the part's video rows.
 */
public class HostDrawable {

    private static String sHostName;

    public static void setHostName(String hostName) {
        sHostName = hostName;
    }

    public static String getHostName() {
        return sHostName;
    }

    public static int getPlayIcon() {
        return R.mipmap.live_xm_video_play_icon;
    }
}
