package com.pelbelio.news.mobile.live_xm.video.viewbinder;

/**
 * A plate shown as a banner (style "banner"): its videos as big pictures side by side.
 */
public class VideoBannerBinder extends VideoPlateBinder {

    public VideoBannerBinder() {
        super(new VideoAdBigBinder());
    }
}
