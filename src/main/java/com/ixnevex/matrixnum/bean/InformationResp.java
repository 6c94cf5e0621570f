/*
 * Gson shape of an article manuscript answer. The "data" object maps to Information, and the JSON
 * names differ where SerializedName is set.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getManusInformation: an article manuscript to edit.
 */
public class InformationResp extends BaseResult {
    @SerializedName("data")
    public Information information;

    public static class Information {
        @SerializedName("id")
        public int informationId;
        public String title;
        public String content;
        public String img;
        @SerializedName("img_arr")
        public List<AtlasDepictResp> imageArrs;
        public int is_comment;
        public int is_check_comment;
        public int is_original;
        public int type;
        @SerializedName("tag_ids")
        public String tagIds;
        @SerializedName("tag_list")
        public List<GroupResp> tagList;
    }
}
