package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A favourite as a web page hands it on: its page and whether that page is external (1).
 */
public class Star {
    @SerializedName("h5url")
    public String h5url;
    @SerializedName("ext_url")
    public int extUrl;
}
