package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the account lists: follows, recommendations, a field's accounts, search.
 */
public class AttentionBean extends BaseResult {
    @SerializedName("data")
    public Attent attent;

    public static class Attent {
        @SerializedName("list")
        public List<MatrixInfo> matrixInfos;
    }
}
