/*
 * Holds one post comment that Gson fills through its private fields, whose names match the JSON
 * keys. Only getters exist. When object_name is set, CommentAdapter puts a reply prefix with that
 * name before the text; when it is null, the text shows bare.
 */
package com.ixnevex.matrixnum.bean;

/**
 * A comment of a community post.
 */
public class MicCommentResp {
    private long comment_id;
    private String content;
    private long member_id;
    private String member_name;
    private String head_pic;
    private String create_time;
    private String object_name;

    /**
     * This id is what CommentAdapter hands to its reply callback when a row is tapped.
     */
    public long getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public long getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getObject_name() {
        return object_name;
    }
}
