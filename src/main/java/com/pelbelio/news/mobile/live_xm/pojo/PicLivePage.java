package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The image-text posts of a live; each post holds content blocks as ImageRequest sends them
 * (type 1 text, type 2 picture URLs).
 */
public class PicLivePage {
    @SerializedName("list")
    public List<PicLive> list;

    public static class PicLive {
        @SerializedName("username")
        public String username;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("content")
        public List<ImageRequest.Content> contentList;
    }
}
