package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A page of a search list.
 */
public class BasePage<T> extends BaseResult {
    @SerializedName("data")
    public T data;
    @SerializedName("total")
    public int total;
}
