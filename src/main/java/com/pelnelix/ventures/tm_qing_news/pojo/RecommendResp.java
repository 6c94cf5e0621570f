/*
 * The recommendation answer: data holds the RecommendInfo items, null when absent.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of recommended items.
 */
public class RecommendResp extends BaseResult {
    @SerializedName("data")
    public List<RecommendInfo> data;
}
