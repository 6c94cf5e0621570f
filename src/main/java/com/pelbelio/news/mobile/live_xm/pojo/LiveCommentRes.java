/*
 * Gson reads the comment list under "data" into Comment objects, beside BaseResult's status
 * fields.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Comments of a live.
 */
public class LiveCommentRes extends BaseResult {
    @SerializedName("data")
    public List<Comment> data;

    /**
     * One comment holds its text plus the author's name and avatar.
     */
    public static class Comment {
        @SerializedName("content")
        public String content;
        @SerializedName("username")
        public String username;
        @SerializedName("avatar")
        public String avatar;
    }
}
