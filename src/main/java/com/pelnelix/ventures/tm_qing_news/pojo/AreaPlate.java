package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A page of news of one area.
 */
public class AreaPlate {
    @SerializedName("page")
    public InformationRes.Page page;
}
