package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer with an article's details.
 */
public class InformationDetailsRes extends BaseResult {
    @SerializedName("data")
    public InformationDetails data;
}
