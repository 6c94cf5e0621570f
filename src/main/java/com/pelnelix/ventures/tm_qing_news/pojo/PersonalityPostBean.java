package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a personal recommendation request.
 */
public class PersonalityPostBean {
    @SerializedName("item_id")
    public String itemId;
}
