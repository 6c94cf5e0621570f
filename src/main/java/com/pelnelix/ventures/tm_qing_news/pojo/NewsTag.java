package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A news tag: the class its articles are listed by.
 */
public class NewsTag {
    @SerializedName("class_id")
    public long classId;
    @SerializedName("show_name")
    public String showName;
}
