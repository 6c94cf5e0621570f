package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The detail of one video or audio item.
 */
public class VideoDetailRes extends BaseResult {
    @SerializedName("data")
    public VideoItem videoItem;
}
