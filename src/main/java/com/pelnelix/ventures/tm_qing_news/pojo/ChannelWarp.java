package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The user's channels and the others, as the channel editor keeps them.
 */
public class ChannelWarp {
    @SerializedName("my_channel")
    public List<PCategory.Category> myChannel;
    @SerializedName("recommend_channel")
    public List<PCategory.Category> recommendChannel;
}
