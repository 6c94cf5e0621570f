// Stand-in for GSYVideoPlayer's GSYVideoManager (not served; video decoding is not rebuilt): the one player
// that plays at a time; starting another releases it, and the static calls act on it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer sCurrentPlayer;

    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (sCurrentPlayer != null && sCurrentPlayer != player) {
            sCurrentPlayer.release();
        }
        sCurrentPlayer = player;
    }

    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            StandardGSYVideoPlayer player = sCurrentPlayer;
            sCurrentPlayer = null;
            player.release();
        }
    }

    public static void onPause() {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.onVideoResume();
        }
    }
}
