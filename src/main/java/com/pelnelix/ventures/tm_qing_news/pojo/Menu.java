package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer with the publish menu.
 */
public class Menu extends BaseResult {
    @SerializedName("data")
    public MenuResp menuResp;
}
