package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An item of the personal recommendation.
 */
public class PersonalityBean {
    @SerializedName("item_id")
    public String itemId;
}
