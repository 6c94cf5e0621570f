/*
 * Gson maps the album head under "data" onto AlbumHeadData, beside the status fields of
 * BaseResult; data stays null when the answer has no "data" key.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The head of an audio album (fcvideo/Theme/themeInfoFront).
 */
public class AlbumHeadResp extends BaseResult {
    @SerializedName("data")
    public AlbumHeadData data;

    /**
     * The fields keep their JSON names, and the getters return them unchanged, nulls included.
     */
    public static class AlbumHeadData {
        /**
         * Stays 0 when the JSON lacks theme_id.
         */
        @SerializedName("theme_id")
        public int theme_id;
        @SerializedName("theme_name")
        public String theme_name;
        @SerializedName("description")
        public String description;
        @SerializedName("share_img")
        public String share_img;
        @SerializedName("share_url")
        public String share_url;

        public int getTheme_id() {
            return theme_id;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public String getDescription() {
            return description;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
