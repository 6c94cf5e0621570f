package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An image-text item: content blocks of type 1 text, 2 picture, 3 and 4 video.
 */
public class GraphicInfo {
    @SerializedName("id")
    public int id;
    /** the author's name */
    @SerializedName("username")
    public String username;
    @SerializedName("content")
    public List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        @SerializedName("type")
        public int type;
        /** the texts, or the addresses of the pictures or videos */
        @SerializedName("content")
        public List<String> content;

        public List<String> getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }
}
