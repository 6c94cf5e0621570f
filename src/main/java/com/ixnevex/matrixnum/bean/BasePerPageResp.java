package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer whose "data" is one page of a list (with the comment count where the list is comments).
 */
public class BasePerPageResp<T> extends BaseResult {
    @SerializedName("data")
    public PageData<T> circleResp;

    public static class PageData<T> {
        @SerializedName("data")
        public List<T> getData;
        public int current_page;
        public int last_page;
        @SerializedName("comment_num")
        public int commentNum;
    }
}
