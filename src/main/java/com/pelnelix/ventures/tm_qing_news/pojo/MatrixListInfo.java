/*
 * A media account in the follow grid, read by Gson into public fields. follow is the only field
 * with a setter, so its state can change after parsing; the other getters keep JSON-style names.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A media account of the follow grid.
 */
public class MatrixListInfo {
    @SerializedName("matrix_id")
    public int matrixId;
    @SerializedName("matrix_name")
    public String matrixName;
    @SerializedName("matrix_logo")
    public String matrixLogo;
    @SerializedName("follow")
    public int follow;
    @SerializedName("scan_num")
    public int scanNum;

    public int getMatrix_id() {
        return matrixId;
    }

    public String getMatrix_name() {
        return matrixName;
    }

    public String getMatrix_logo() {
        return matrixLogo;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getScan_num() {
        return scanNum;
    }
}
