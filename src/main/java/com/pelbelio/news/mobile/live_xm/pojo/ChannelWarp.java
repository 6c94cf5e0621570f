package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.List;

/**
 * The user's channels and the others, as the channel cache splits them.
 */
public class ChannelWarp {
    public List<VideoCategory> myChannel;
    public List<VideoCategory> recommendChannel;
}
