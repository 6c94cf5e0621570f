package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getMatrixId: the account that the user has been certified for, under "data".
 */
public class MatrixIdResp extends BaseResult {

    @SerializedName("data")
    public MatrixId data;

    public static class MatrixId {
        public int matrixId;
    }
}
