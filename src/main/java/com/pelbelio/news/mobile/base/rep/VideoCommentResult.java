/*
 * Gson target for one page of comments: the list holds one ListBean per comment, each with its id,
 * text, author nickname and avatar, creation time and reply count.
 */
package com.pelbelio.news.mobile.base.rep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of video comments; "id" of an entry is its author's member id.
 */
public class VideoCommentResult {
    /**
     * Null when the response has no list key, because Gson leaves absent fields unset.
     */
    @SerializedName("list")
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Parsed as long, so comment ids above the int range still fit.
         */
        @SerializedName("comment_id")
        public long comment_id;
        @SerializedName("comment_content")
        public String comment_content;
        @SerializedName("id")
        public String id;
        @SerializedName("member_nickname")
        public String member_nickname;
        @SerializedName("member_avatar")
        public String member_avatar;
        @SerializedName("create_time")
        public String create_time;
        @SerializedName("reply_num")
        public int reply_num;

        public long getComment_id() {
            return comment_id;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getId() {
            return id;
        }

        public String getMember_nickname() {
            return member_nickname;
        }
    }
}
