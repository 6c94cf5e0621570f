package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the answer ranking.
 */
public class BangList {
    public String matrix_name;
    @SerializedName("total_num")
    public int totalNum;
    @SerializedName("reply_num")
    public int replyNum;
    public String score;
}
