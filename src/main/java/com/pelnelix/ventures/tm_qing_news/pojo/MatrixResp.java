/*
 * The member's media account id at data.matrix_id; dataResp stays null when the answer has no
 * data.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The media account of a member.
 */
public class MatrixResp extends BaseResult {
    @SerializedName("data")
    public DataResp dataResp;

    public static class DataResp {
        @SerializedName("matrix_id")
        public int matrix_id;
    }
}
