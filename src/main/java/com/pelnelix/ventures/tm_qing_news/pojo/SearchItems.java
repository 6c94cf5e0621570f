package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A tab of the search.
 */
public class SearchItems {
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
}
