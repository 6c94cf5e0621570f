package com.pelbelio.news.mobile.live_xm.video.viewbinder;

/**
 * A plate shown as a horizontal row of video cards (style "horizontal").
 */
public class VideoHorizonBinder extends VideoPlateBinder {

    public VideoHorizonBinder() {
        super(new VideoCardViewBinder());
    }
}
