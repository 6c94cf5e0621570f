package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a comment added from the hot-comment list.
 */
public class AddHotCommentRes {
    @SerializedName("comment_id")
    public long commentId;
}
