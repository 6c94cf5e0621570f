/*
 * Gson target whose "data" array becomes a list of Fans, each holding an id, a picture and a
 * nickname, on top of BaseResult's code and messages.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FllowResp extends BaseResult{

    @SerializedName("data")
    public List<Fans> fansList;

    public static class Fans{
        @SerializedName("member_id")
        public String member_id;
        /**
         * Field head_picl takes the "head_pic" key.
         */
        @SerializedName("head_pic")
        public String head_picl;
        @SerializedName("member_nickname")
        public String member_nickname;
    }
}
