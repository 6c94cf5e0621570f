/*
 * Gson fills these fields from a comment-page response by their SerializedName keys.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of comments.
 */
public class CommentRes extends BaseResult {
    /**
     * The JSON key is "data", held here as page.
     */
    @SerializedName("data")
    public Page page;

    public static class Page {
        @SerializedName("list")
        public List<Comment> list;
        @SerializedName("total")
        public int total;
    }
}
