/*
 * Gson maps one hot comment, with its article and author, from JSON; the children field holds
 * further HotComment records of the same shape, so replies decode recursively.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A hot comment with its article and replies.
 */
public class HotComment {
    @SerializedName("type")
    public int type;
    @SerializedName("comment_id")
    public long commentId;
    @SerializedName("information_title")
    public String informationTitle;
    @SerializedName("h5_url")
    public String h5Url;
    @SerializedName("thumbnail")
    public String thumbnail;
    /**
     * informationId and commentId are long, while likeId and type are int.
     */
    @SerializedName("information_id")
    public long informationId;
    @SerializedName("head_pic")
    public String headPic;
    @SerializedName("member_nickname")
    public String memberNickname;
    @SerializedName("comment_content")
    public String commentContent;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("like_id")
    public int likeId;
    /**
     * Replies use this same class, and the field stays null when the JSON has no "children" key.
     */
    @SerializedName("children")
    public List<HotComment> children;
}
