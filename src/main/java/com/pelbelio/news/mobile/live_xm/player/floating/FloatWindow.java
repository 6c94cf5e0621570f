package com.pelbelio.news.mobile.live_xm.player.floating;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The small player window that keeps playing outside the detail screens: closing it stops the
 * video that plays in it.
 */
public class FloatWindow {

    public static void closeFloatWindow() {
        GSYVideoManager.releaseAllVideos();
    }
}
