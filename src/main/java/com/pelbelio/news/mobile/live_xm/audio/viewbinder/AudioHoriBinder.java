package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoPlateBinder;

/**
 * A plate of audio items in a horizontal row (style "video_bigimg").
 */
public class AudioHoriBinder extends VideoPlateBinder {

    public AudioHoriBinder() {
        super(new AudioListBinder());
    }
}
