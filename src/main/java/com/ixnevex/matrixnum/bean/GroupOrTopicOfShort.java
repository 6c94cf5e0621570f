package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getShotVideoList: a circle's or topic's short videos, whether the user follows it and
 * how many joined.
 */
public class GroupOrTopicOfShort extends BaseResult {
    @SerializedName("data")
    public DataBean databean;

    public static class DataBean {
        private int is_follow;
        private int join_num;
        private List<VideoItem> list;

        public int getIs_follow() {
            return is_follow;
        }

        public int getJoin_num() {
            return join_num;
        }

        public List<VideoItem> getList() {
            return list;
        }
    }
}
