/*
 * Gson fills the "data" object into Details through private fields that keep the JSON names, and
 * callers read them through getters. Topic and circle come flattened, as an id and name pair each,
 * rather than as nested objects.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of micDetails: one micro-post with its author, topic, circle, images (a comma list) and
 * tags. is_like is 1 when the user likes it.
 */
public class MicDetailsResp extends BaseResult {

    @SerializedName("data")
    public Details details;

    public static class Details {
        private long id;
        private String content;
        private String img;
        private String head_pic;
        private String member_name;
        private String create_time;
        private String position;
        private int scan_num;
        private int like_num;
        private int is_like;
        /**
         * topic_id and group_id stay 0 when the answer omits them, because Gson leaves missing int
         * fields at their default.
         */
        private int topic_id;
        private String topic_name;
        private int group_id;
        private String group_name;
        private List<GroupResp> tag_list;

        public long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPosition() {
            return position;
        }

        public int getScan_num() {
            return scan_num;
        }

        public int getLike_num() {
            return like_num;
        }

        /**
         * This is the only setter, so the like count can be changed in place without fetching the
         * post again.
         */
        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getIs_like() {
            return is_like;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        /**
         * This is null when the answer has no tag_list, since the field has no default, so callers
         * must check it before iterating.
         */
        public List<GroupResp> getTag_list() {
            return tag_list;
        }
    }
}
