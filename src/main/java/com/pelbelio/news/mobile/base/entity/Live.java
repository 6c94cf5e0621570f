package com.pelbelio.news.mobile.base.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Parts of a live that its list entries carry.
 */
public class Live {

    /**
     * A cover picture of a live.
     */
    public static class AttchmentsBean {
        @SerializedName("url")
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
