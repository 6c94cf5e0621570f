package com.pelbelio.news.mobile.live_xm.audio;

/**
 * Posted on EventBus when the comment count of an audio item changes.
 */
public class AudioEventData {
    public int count;

    public AudioEventData(int count) {
        this.count = count;
    }
}
