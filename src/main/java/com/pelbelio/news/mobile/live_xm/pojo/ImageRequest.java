/*
 * Gson-mapped payload with a member's id, name, avatar and an int live id, plus a list of content
 * blocks. Each block pairs an int type with a list of strings. Under Gson's default settings a
 * null list is left out of the output JSON.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageRequest {
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("username")
    public String userName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("live_id")
    public int liveId;
    @SerializedName("content")
    public List<Content> contentList;
    /**
     * One content block. The JSON key "content" is used both here and on the outer list, so each
     * level nests its own array.
     */
    public static class Content{
        @SerializedName("type")
        public int type;
        @SerializedName("content")
        public List<String> contentStr;
    }
}
