/*
 * Gson fills id and name from JSON keys of the same names.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A topic chip.
 */
public class TopicDatas {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
