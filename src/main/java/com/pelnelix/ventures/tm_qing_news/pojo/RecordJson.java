package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A recording handed to a web page: its path and its data (Base64).
 */
public class RecordJson {
    @SerializedName("path")
    public String path;
    @SerializedName("data")
    public String data;
}
