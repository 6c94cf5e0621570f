// Stand-in for GSYVideoPlayer's GSYVideoADManager (not served): the manager of advert players; the app
// creates none (ad services are not rebuilt), so there is nothing to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoADManager {
    public static void releaseAllVideos() {
    }
}
