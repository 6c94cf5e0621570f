package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a like given in the hot-comment list.
 */
public class AddHotLikeRes {
    @SerializedName("like_id")
    public int likeId;
}
