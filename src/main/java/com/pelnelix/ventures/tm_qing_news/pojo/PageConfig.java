package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of a page built from config: its fragment class and plate.
 */
public class PageConfig {
    @SerializedName("android_src")
    public String androidSrc;
    @SerializedName("plate_name")
    public String plateName;
    @SerializedName("plate_id")
    public int plateId;
}
