/*
 * As in MatrixContentBean, the page is an object under "data", and that object's own "data" is the
 * post list, next to current_page and last_page.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of micInfoList: one page of community posts.
 */
public class MicInfoResp extends BaseResult {
    @SerializedName("data")
    public MicData micData;

    public static class MicData {
        @SerializedName("data")
        public List<MicInfos> micInfosList;
        public int current_page;
        public int last_page;
    }
}
