package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A shop item of the search.
 */
public class GoodsInfo {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
