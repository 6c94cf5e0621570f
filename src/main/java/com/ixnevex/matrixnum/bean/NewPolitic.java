/*
 * Gson target for one question-and-answer post with its counters, author, matrix and image list.
 * Timestamps stay as strings exactly as sent.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewPolitic {

    @SerializedName("id")
    public int id;

    @SerializedName("question")
    public String question;

    @SerializedName("answer")
    public String answer;

    @SerializedName("forward_num")
    public int forward_num;

    @SerializedName("comment_num")
    public int comment_num;

    @SerializedName("like_num")
    public int like_num;

    @SerializedName("create_time")
    public String create_time;

    /**
     * Typed int here, while PushQa and FllowResp.Fans hold member_id as a String.
     */
    @SerializedName("member_id")
    public int member_id;

    @SerializedName("matrix_id")
    public int matrix_id;

    @SerializedName("member_nickname")
    public String member_nickname;

    @SerializedName("head_pic")
    public String head_pic;

    @SerializedName("matrix_name")
    public String matrix_name;

    @SerializedName("matrix_logo")
    public String matrix_logo;

    @SerializedName("url")
    public String url;

    /**
     * A list of image strings that stays null when the key is absent.
     */
    @SerializedName("img")
    public List<String> img;

    @SerializedName("answer_time")
    public String answer_time;
}
