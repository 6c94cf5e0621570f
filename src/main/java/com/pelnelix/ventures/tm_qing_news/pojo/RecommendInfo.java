/*
 * A recommended item, read by Gson into public fields with plain getters. item_id is an int here,
 * while PersonalityBean and PersonalityPostBean carry item_id as a String.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A recommended item: its type, title, link, cover and id.
 */
public class RecommendInfo {
    @SerializedName("item_type")
    public int itemType;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("item_id")
    public int itemId;

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getItemId() {
        return itemId;
    }
}
