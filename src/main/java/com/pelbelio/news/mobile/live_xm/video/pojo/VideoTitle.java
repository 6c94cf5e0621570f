package com.pelbelio.news.mobile.live_xm.video.pojo;

/**
 * A heading row of a video list.
 */
public class VideoTitle {
    public String title;

    public VideoTitle(String title) {
        this.title = title;
    }
}
