/*
 * Gson fills a list of ThemeList entries from their JSON keys, each holding a theme's id, name,
 * picture, description, page and creation time.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of themes.
 */
public class ThemeResp {
    @SerializedName("list")
    public List<ThemeList> list;

    public static class ThemeList {
        @SerializedName("theme_id")
        public int themeId;
        @SerializedName("theme_name")
        public String themeName;
        @SerializedName("theme_img")
        public String themeImg;
        @SerializedName("desc")
        public String desc;
        @SerializedName("h5_url")
        public String h5Url;
        /**
         * The creation time is kept as the string the JSON sends, and nothing here parses it.
         */
        @SerializedName("create_time")
        public String create_time;
    }
}
