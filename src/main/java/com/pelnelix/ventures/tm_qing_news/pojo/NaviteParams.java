package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Parameters of a native page opened from a web page.
 */
public class NaviteParams {
    @SerializedName("specID")
    public String specID;
    @SerializedName("newsId")
    public String newsId;
}
