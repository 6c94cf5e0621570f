package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getQaInfo: a question with its answer, its images (a comma list) and tags.
 */
public class ManuscriptQaInfo extends BaseResult {

    @SerializedName("data")
    public QaInfos infos;

    public static class QaInfos {
        public int id;
        public String question;
        public String answer;
        public String img;
        @SerializedName("tag_list")
        public List<GroupResp> tagList;
    }
}
