/*
 * Holds one comment as Gson reads it from JSON: author, parent, text, time, likes and reply count.
 * Id fields use mixed types, so memberId arrives as a String but replyMemberId and informationId
 * as ints, and commentId as a long.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 资讯评论的实体类
 */
public class Comment {

    // 评论ID
    @SerializedName("comment_id")
    public long commentId;

    // 会员ID
    @SerializedName("member_id")
    public String memberId;
    @SerializedName("member_nickname")
    public String nickname;

    // 父级ID
    @SerializedName("pid")
    public int pid;

    // 评论时间
    @SerializedName("comment_time")
    public String commentTime;

    // 评论状态 1展示 0不展示
    @SerializedName("status")
    public int status;

    // 点赞数量
    @SerializedName("like_count")
    public int likeCount;

    // 评论内容
    @SerializedName("comment_content")
    public String content;

    // 是否点赞 被点赞的数据ID
    @SerializedName("like_id")
    public int likeId;

    // 回复评论的会员ID
    @SerializedName("reply_member_id")
    public int replyMemberId;

    // 信息的ID 跟TM_INFORMATION中的信息ID字段关联的
    @SerializedName("information_id")
    public int informationId;

    // 用户头像
    @SerializedName("head_pic")
    public String headPic;

    // 回复评论的数量
    @SerializedName("child_count")
    public int childCount;

}
