/*
 * Gson fills data with VideoItem objects from the "data" array.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of videos.
 */
public class ShortVideoResp extends BaseResult {
    @SerializedName("data")
    public List<VideoItem> data;
}
