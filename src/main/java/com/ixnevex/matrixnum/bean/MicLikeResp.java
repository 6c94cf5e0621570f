package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of likeMic: likeId 1 when the post is now liked, 0 when the like was taken back.
 */
public class MicLikeResp extends BaseResult {
    @SerializedName("data")
    public DataResp dataResp;

    public static class DataResp {
        @SerializedName("like")
        public int likeId;
        @SerializedName("like_num")
        public int likeNum;
    }
}
